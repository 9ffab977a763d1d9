/*
 * Receives the reply to the push subscription POST from TrackingFragment.subscribePush. Success
 * and failure are both ignored, so the user sees no result either way.
 */
package kz.lanlenex.kazpost.app.tracking;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class SubscribeResponseHandler extends TextHttpResponseHandler {

    final TrackingFragment fragment;

    SubscribeResponseHandler(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        // Do nothing.
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Do nothing.
    }
}
