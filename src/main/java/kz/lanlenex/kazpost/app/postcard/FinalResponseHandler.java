package kz.lanlenex.kazpost.app.postcard;

import android.util.Log;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class FinalResponseHandler extends com.loopj.android.http.p {
    final PostcardFinalActivity activity;

    FinalResponseHandler(PostcardFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Log.e("statusCode", Integer.valueOf(statusCode).toString());
        activity.showPostcardError(R.string.request_error);
    }

    @Override
    public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("finalActivity", "OK");
        Log.e("onFailure1", responseString);
        activity.showPostcardError(R.string.request_error);
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        Log.e("onFailure3", errorResponse.toString());
        activity.showPostcardError(R.string.request_error);
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        Log.e("onSuccess", response.toString());
        activity.onSuccess(response);
    }

    @Override
    public void c() {
        activity.progressDialog.show();
    }

    @Override
    public void d() {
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
