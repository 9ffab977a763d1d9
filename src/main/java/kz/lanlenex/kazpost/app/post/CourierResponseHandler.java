package kz.lanlenex.kazpost.app.post;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.view.MessageDialogFragment;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Shows the result of a courier request.
 */
class CourierResponseHandler extends JsonHttpResponseHandler {

    final CourierFragment fragment;

    CourierResponseHandler(CourierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
        // A screen the user has left gets no answer.
        if (!fragment.isAdded()) {
            return;
        }
        // Only an error notice is shown; the form fields keep their values.
        de.keyboardsurfer.android.widget.crouton.Crouton.makeText(fragment.getActivity(), R.string.request_error, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A screen the user has left gets no answer.
        if (!fragment.isAdded()) {
            return;
        }
        // Any JSON object response counts as success and its content is not checked, whereas
        // CardResponseHandler requires status 1.
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                fragment.getString(R.string.courier_title),
                fragment.getString(R.string.request_success));

        dialog.show(fragment.getFragmentManager(), "courier result");
    }

    @Override
    public void onStart() {
        // Send stays disabled from here until onFinish() enables it again.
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
