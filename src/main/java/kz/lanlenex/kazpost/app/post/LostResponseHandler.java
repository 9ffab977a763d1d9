package kz.lanlenex.kazpost.app.post;

import android.view.View;

import com.loopj.android.http.p;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.view.MessageDialogFragment;

import org.apache.http.Header;
import org.json.JSONObject;

class LostResponseHandler extends p {

    final LostFragment fragment;

    LostResponseHandler(LostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int statusCode, Header[] headers, String response, Throwable throwable) {
        // On failure only an error notice is shown; the form keeps its input so it can be sent
        // again.
        b.a.a.a.a.d.a(fragment.getActivity(), R.string.request_error, b.a.a.a.a.i.a)
                .b();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        // Any JSON object is treated as success; no status field is read.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                fragment.getString(R.string.service_lost_package),
                fragment.getString(R.string.request_success));

        dialog.showDialog(fragment.getFragmentManager(), "lost package");
    }

    @Override
    public void c() {
        // Send is disabled here and enabled again in d(). The bar is made visible here, but d()
        // does not hide it.
        fragment.send.setEnabled(false);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressBar.a();
    }

    @Override
    public void d() {
        fragment.send.setEnabled(true);
        fragment.progressBar.b();
    }
}
