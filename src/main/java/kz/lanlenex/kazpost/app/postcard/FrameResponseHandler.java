/*
 * Passes a JSON array reply from the frames request to the activity's loadFrames; a JSONException
 * raised while loading is only logged with its message.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

class FrameResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PostcardFrameActivity activity;

    FrameResponseHandler(PostcardFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        try {
            activity.loadFrames(response);
        } catch (JSONException e) {
            Log.e("postcard frame", e.getMessage());
        }
    }
}
