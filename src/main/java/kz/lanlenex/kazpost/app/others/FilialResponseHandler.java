package kz.lanlenex.kazpost.app.others;

import b.a.a.a.a.d;
import b.a.a.a.a.i;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Handler for the office list request. It reads and clears the activity's progress dialog, so it
 * must be bound to the activity that owns that dialog.
 */
class FilialResponseHandler extends JsonHttpResponseHandler {
    final FilialActivity activity;

    FilialResponseHandler(FilialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        d
                .a(activity, R.string.request_error, i.c)
                .b();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // An empty array never starts a parse task; the user gets the not-found message instead.
        if (response.length() > 0) {
            new FilialParseTask(activity).execute(response);
        } else {
            d.a(activity, R.string.info_not_found, i.c).b();
        }
    }

    @Override
    public void c() {
        activity.progressDialog.show();
    }

    @Override
    public void d() {
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
        } catch (Exception e) {
            // the dialog is dropped in any case
        } finally {
            // Cleared even when dismiss throws, so the activity must set a new dialog before c()
            // runs again.
            activity.progressDialog = null;
        }
    }
}
