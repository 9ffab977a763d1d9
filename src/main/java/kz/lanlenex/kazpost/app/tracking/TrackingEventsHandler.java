/*
 * Handles the second step of a lookup, the events request from TrackingFragment.requestEvents. A
 * reply with an "events" string and a "trackid" opens TrackingSearchActivity with the earlier info
 * JSON, this reply and the track number. Any other reply, or an HTTP failure, shows an alert.
 * Start and finish show and clear the fragment's shared progress dialog.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONObject;

// An async handler for track events
class TrackingEventsHandler extends JsonHttpResponseHandler {

    final TrackingFragment fragment;
    /**
     * The info JSON string from the first request, passed on unchanged to the search screen.
     */
    final String info;
    final String trackNumber;

    TrackingEventsHandler(TrackingFragment f, String info, String trackNumber) {
        fragment = f;
        this.info = info;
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
        if (fragment.hasEvents(response)) {
                if (fragment.getTrackId(response) != null) {
                    fragment.openTrackingSearch(info, response.toString(), trackNumber);
                }else {
                    fragment.showToast(R.string.tracking_not_found);
                }
        } else {
            fragment.showToast(R.string.tracking_not_found);
        }
        Log.e("RESPONSE_EVENTS", response.toString());
    }

    // Shows the progress dialog when the request starts
    @Override
    public void onStart() {
        // The guard avoids a second show() on a dialog that is already visible. A null dialog
        // means nothing is shown for this request.
        if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    // Dismisses the progress dialog when the request finishes
    @Override
    public void onFinish() {
        Log.e("requestTrackingEvents", "onFinish");
        // An IllegalArgumentException from dismiss is ignored. The finally block still clears the
        // field, so the next request builds a new dialog.
        try {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException exception) {
            // Do nothing.
        } finally {
            fragment.progressDialog = null;
        }
    }
}
