package kz.lanlenex.kazpost.app.others;

import android.app.ProgressDialog;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Passes the filter array to the fragment. The caller's dialog is shown in onStart() and dismissed
 * in onFinish().
 */
class FilterRequestHandler extends JsonHttpResponseHandler {

    final FilterFragment fragment;
    final ProgressDialog dialog;

    FilterRequestHandler(FilterFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        Crouton
                .makeText(fragment.getActivity(), R.string.request_error, Style.ALERT)
                .show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // Every array goes to updateCities, including an empty one; this handler has no empty
        // check.
        fragment.updateCities(response);
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onFinish() {
        // The isShowing check makes a second call do nothing.
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
