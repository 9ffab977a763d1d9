/*
 * Receives the JSON tracking response for one code and routes it back into TrackingSearchActivity.
 * A valid response that has events is passed to saveResult as a raw string; any other outcome
 * shows a not-found message. The activity's progressDialog field is shared state: onStart shows it
 * if one exists, and onFinish dismisses it and sets it to null.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONObject;

class SearchResponseHandler extends JsonHttpResponseHandler {

    final TrackingSearchActivity activity;

    final String trackingCode;

    SearchResponseHandler(TrackingSearchActivity activity, String trackingCode) {
        this.activity = activity;
        this.trackingCode = trackingCode;
    }

    /**
     * A failure without a JSON body, which includes network errors, shows the 404 text whatever
     * statusCode is.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showMessage(R.string.tracking_not_found_404);
    }

    /**
     * A failure with a JSON body is logged and reported with the same not-found message.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Log.e("onFailure", String.valueOf(errorResponse));
        activity.showMessage(R.string.tracking_not_found_404);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Both checks must pass. For example, a valid response whose getEvents returns null still
        // reports tracking_not_found.
        if (activity.isValidResponse(response)) {
            if (activity.getEvents(response) != null) {
                activity.saveResult(trackingCode, response.toString());
            }
            else activity.showMessage(R.string.tracking_not_found);
        } else {
            activity.showMessage(R.string.tracking_not_found);
        }
        // The response is logged in every branch, after it has been handled.
        Log.e("RESPONSE_EVENTS", response.toString());
    }

    @Override
    public void onStart() {
        // Does nothing once onFinish() has nulled progressDialog, so each new request needs a fresh
        // dialog on the activity.
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onFinish() {
        // onFinish also runs when CachedHttpRequester serves a cached hit, since it sends only the
        // finish message.
        Log.e("requestTrackingEvents", "onFinish");
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException ex) {
            return;
        } finally {
            activity.progressDialog = null;
        }
    }

}
