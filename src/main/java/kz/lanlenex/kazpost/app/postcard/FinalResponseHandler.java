/*
 * Handles the JSON reply to the final postcard request. The activity's progress dialog is shown
 * while the request runs, and a JSON object reply is passed to handleCreateResponse. Every failure
 * form shows an error toast. onFinish closes the dialog and clears the activity's field, so the
 * activity must assign a new dialog before another request uses this handler.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.util.Log;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class FinalResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PostcardFinalActivity activity;

    FinalResponseHandler(PostcardFinalActivity activity) {
        this.activity = activity;
    }

    /**
     * The library picks among the onFailure overloads by what the error body parses to: an object,
     * a plain string or an array.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Log.e("statusCode", Integer.valueOf(statusCode).toString());
        activity.showToast(R.string.request_error);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("finalActivity", "OK");
        Log.e("onFailure1", responseString);
        activity.showToast(R.string.request_error);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        Log.e("onFailure3", errorResponse.toString());
        activity.showToast(R.string.request_error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.e("onSuccess", response.toString());
        activity.handleCreateResponse(response);
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is already detached, as
     * after the activity has closed; that is swallowed, and finally still clears the field.
     */
    @Override
    public void onFinish() {
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException ignore) {
        } finally {
            activity.progressDialog = null;
        }
    }
}
