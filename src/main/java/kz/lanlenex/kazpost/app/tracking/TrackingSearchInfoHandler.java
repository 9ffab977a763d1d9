/*
 * Uses the same status and trackid checks as TrackingInfoHandler, but for a lookup started from
 * TrackingSearchActivity. A valid reply goes straight to activity.showResult with the track number
 * and the reply JSON; no events request follows. Failures and invalid replies show alerts. Start
 * and finish drive the activity's progress dialog.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONObject;

// An async handler for a track info in search activity
class TrackingSearchInfoHandler extends JsonHttpResponseHandler {

    final TrackingSearchActivity activity;

    final String trackNumber;

    TrackingSearchInfoHandler(TrackingSearchActivity activity, String trackNumber) {
        this.activity = activity;
        this.trackNumber = trackNumber;
    }

    /**
     * Both failure overloads handle text and JSON error bodies the same way, with the 404 message.
     */
    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        activity.showToast(R.string.tracking_not_found_404);
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.showToast(R.string.tracking_not_found_404);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A reply without a "status" string, or without a "trackid", gets the plain not-found
        // alert.
        if (activity.hasStatus(response)) {
            if (activity.getTrackId(response) != null) {
                activity.showResult(trackNumber, response.toString());
            }else {
                activity.showToast(R.string.tracking_not_found);
            }
        } else {
            activity.showToast(R.string.tracking_not_found);
        }
        Log.e("RESPONSE", response.toString());
    }

    // Shows the progress dialog when the request starts
    @Override
    public void onStart() {
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
    }

    // Dismisses the progress dialog when the request finishes
    @Override
    public void onFinish() {
        Log.e("requestTrackingInfo", "onFinish");
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException exception) {
            // Do nothing.
        } finally {
            // Clearing the activity's field means a later request must create a new dialog. This
            // runs even if dismiss threw.
            activity.progressDialog = null;
        }
    }
}
