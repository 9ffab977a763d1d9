package kz.lanlenex.kazpost.app.others;

import android.app.ProgressDialog;

import b.a.a.a.a.d;
import b.a.a.a.a.i;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Passes the filter array to the fragment. The caller's dialog is shown in c() and dismissed in
 * d().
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
        d
                .a(fragment.getActivity(), R.string.request_error, i.a)
                .b();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // Every array goes to parseResponse, including an empty one; this handler has no empty
        // check.
        fragment.parseResponse(response);
    }

    @Override
    public void c() {
        dialog.show();
    }

    @Override
    public void d() {
        // The isShowing check makes a second call do nothing.
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
