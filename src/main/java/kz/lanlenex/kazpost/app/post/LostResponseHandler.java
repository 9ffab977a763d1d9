package kz.lanlenex.kazpost.app.post;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.view.MessageDialogFragment;

import org.apache.http.Header;
import org.json.JSONObject;

class LostResponseHandler extends JsonHttpResponseHandler {

    final LostFragment fragment;

    LostResponseHandler(LostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        // A screen the user has left gets no answer.
        if (!fragment.isAdded()) {
            return;
        }
        // On failure only an error notice is shown; the form keeps its input so it can be sent
        // again.
        de.keyboardsurfer.android.widget.crouton.Crouton.makeText(fragment.getActivity(), R.string.request_error, de.keyboardsurfer.android.widget.crouton.Style.ALERT)
                .show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A screen the user has left gets no answer.
        if (!fragment.isAdded()) {
            return;
        }
        // Any JSON object is treated as success; no status field is read.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                fragment.getString(R.string.service_lost_package),
                fragment.getString(R.string.request_success));

        dialog.show(fragment.getFragmentManager(), "lost package");
    }

    @Override
    public void onStart() {
        // Send is disabled here and enabled again in onFinish(). The bar is made visible here, but onFinish()
        // does not hide it.
        fragment.send.setEnabled(false);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressBar.progressiveStart();
    }

    @Override
    public void onFinish() {
        fragment.send.setEnabled(true);
        fragment.progressBar.progressiveStop();
    }
}
