/*
 * Handles the office request for FilialActivity. onStart shows the activity's progress dialog, and
 * a non-empty JSON array is handed to a new FilialParseTask. An empty array or a failed request
 * shows an info Crouton instead. onFinish dismisses and clears that dialog after either outcome.
 */
package kz.lanlenex.kazpost.app.others;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;

class FilialResponseHandler extends JsonHttpResponseHandler {
    final FilialActivity activity;

    FilialResponseHandler(FilialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        Crouton
                .makeText(activity, R.string.request_error, Style.INFO)
                .show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // Parsing starts only when at least one entry came back. The task writes into the
        // activity's offices list, adapter and map when it completes.
        if (response.length() > 0) {
            new FilialParseTask(activity).execute(response);
        } else {
            Crouton.makeText(activity, R.string.info_not_found, Style.INFO).show();
        }
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onFinish() {
        try {
            // The null check covers a dialog already cleared by an earlier onFinish.
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
        } catch (Exception e) {
            // the dialog is dropped in any case
        } finally {
            // Cleared even when dismiss throws, so the activity must set a new dialog before onStart()
            // runs again.
            activity.progressDialog = null;
        }
    }
}
