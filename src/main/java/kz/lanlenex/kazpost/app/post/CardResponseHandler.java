/*
 * Handles the reply to the card request for a CardFragment. onStart and onFinish bracket the call
 * by disabling and re-enabling send and by driving the progress bar. A failure logs the raw body
 * and shows an alert crouton. A success opens a dialog only when the JSON reports status 1. Both
 * result callbacks return early once the fragment is detached, so they never reach for a missing
 * activity.
 */
package kz.lanlenex.kazpost.app.post;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.view.MessageDialogFragment;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CardResponseHandler extends JsonHttpResponseHandler {

    final CardFragment fragment;

    CardResponseHandler(CardFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        // A screen the user has left gets no answer.
        if (!fragment.isAdded()) {
            return;
        }
        // String.valueOf turns a null body into the text "null" instead of handing null to Log.e.
        Log.e("Failure", String.valueOf(response));
        de.keyboardsurfer.android.widget.crouton.Crouton.makeText(fragment.getActivity(), R.string.request_error, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A screen the user has left gets no answer.
        if (!fragment.isAdded()) {
            return;
        }
        // Stays 0 when "status" is missing or is not an integer. Only exactly 1 opens the dialog,
        // so 0, 2 or a parse error all end with nothing shown to the user.
        int result = 0;

        try {
            result = response.getInt("status");
        } catch (JSONException exception) {
            Log.e("json", exception.getMessage());
        }

        if (result == 1){
            MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                    fragment.getString(R.string.service_card),
                    fragment.getString(R.string.request_success));

            dialog.show(fragment.getFragmentManager(), "card result");
        }
    }

    @Override
    public void onStart() {
        // This disables send and shows the progress bar; onFinish() enables send again.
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
