/*
 * Handles the first step of a lookup, the info request from TrackingFragment.requestTrackingInfo.
 * A reply with a "status" string and a "trackid" chains to requestEvents and passes this reply on
 * as the info string. Anything else, or an HTTP failure, shows an alert. Start and finish drive
 * the fragment's shared progress dialog.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONObject;

// An async handler for a track info
class TrackingInfoHandler extends JsonHttpResponseHandler {

    final TrackingFragment fragment;

    /**
     * requestTrackingInfo has already removed the spaces from this track number.
     */
    final String trackNumber;

    TrackingInfoHandler(TrackingFragment f, String trackNumber) {
        fragment = f;
        this.trackNumber = trackNumber;
    }

    /**
     * Both failure overloads, for text and JSON error bodies, show the same not-found alert.
     */
    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        fragment.showToast(R.string.tracking_not_found_404);
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        fragment.showToast(R.string.tracking_not_found_404);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A reply without a "status" string, or without a "trackid", counts as not found.
        if (fragment.hasStatus(response)) {
                if (fragment.getTrackId(response) != null) {
                    fragment.requestEvents(trackNumber, response.toString());
                }else {
                    fragment.showToast(R.string.tracking_not_found);
                }
        } else {
            fragment.showToast(R.string.tracking_not_found);
        }
        Log.e("RESPONSE", response.toString());
    }

    // Shows the progress dialog when the request starts
    @Override
    public void onStart() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.show();
        }
    }

    // Dismisses the progress dialog when the request finishes
    @Override
    public void onFinish() {
        Log.e("requestTrackingInfo", "onFinish");
        try {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException exception) {
            // Do nothing.
        } finally {
            // Setting the field to null makes the next request build a fresh ProgressDialog. This
            // runs even when dismiss throws IllegalArgumentException.
            fragment.progressDialog = null;
        }
    }
}
