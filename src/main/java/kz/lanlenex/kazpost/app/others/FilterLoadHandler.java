package kz.lanlenex.kazpost.app.others;

import android.app.ProgressDialog;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Loads the filter data. A failure and an empty result both end in the fragment's error alert.
 */
class FilterLoadHandler extends JsonHttpResponseHandler {

    final FilterFragment fragment;
    final ProgressDialog dialog;

    FilterLoadHandler(FilterFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        fragment.showErrorAlert(R.string.request_error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // An empty array shows the filter_empty alert and parseData is never called.
        if (response.length() > 0) {
            // The array is passed on as JSON text, so parseData has to parse it again.
            fragment.parseData(response.toString());
        } else {
            fragment.showErrorAlert(R.string.filter_empty);
        }

    }

    @Override
    public void c() {
        dialog.show();
    }

    @Override
    public void d() {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
