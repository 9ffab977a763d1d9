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
        fragment.showMessage(R.string.request_error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // An empty array shows the filter_empty alert and saveAndFinish is never called.
        if (response.length() > 0) {
            // The array is passed on as JSON text, so it is parsed again on the map screen.
            fragment.saveAndFinish(response.toString());
        } else {
            fragment.showMessage(R.string.filter_empty);
        }

    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onFinish() {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
