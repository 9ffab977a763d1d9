/*
 * Shows the result of a postcard status lookup in the check screen's status view. The reply's
 * "status_name" is formatted into a message. A failed request, or a reply without that field,
 * shows the check error text.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.view.View;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class StatusResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PostcardCheckActivity activity;

    StatusResponseHandler(PostcardCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.statusView.setText(R.string.error_check);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            String status = response.getString("status_name");
            String res = activity.getString(R.string.info_check_status);
            activity.statusView.setText(String.format(res, status));
        } catch (JSONException e) {
            activity.statusView.setText(R.string.error_check);
        }
    }

    @Override
    public void onStart() {
        // The send button stays disabled until onFinish, which the library calls after success or
        // failure, so only one lookup runs at a time from this button.
        activity.send.setEnabled(false);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        activity.send.setEnabled(true);
        activity.fadeInStatus();
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
