/*
 * Receives the city list reply for a CourierFragment. The progress bar animation runs from onStart
 * to onFinish. A JSON array result goes to the static CourierFragment.onCitiesLoaded, and a
 * failure shows an alert crouton.
 */
package kz.lanlenex.kazpost.app.post;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Passes the received list to the courier form.
 */
class CourierCitiesHandler extends JsonHttpResponseHandler {

    final CourierFragment fragment;

    CourierCitiesHandler(CourierFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        de.keyboardsurfer.android.widget.crouton.Crouton.makeText(fragment.getActivity(), R.string.request_error, de.keyboardsurfer.android.widget.crouton.Style.ALERT)
            .show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray cities) {
        // onCitiesLoaded is static, so the target fragment travels as its first argument.
        CourierFragment.onCitiesLoaded(fragment, cities);
    }

    @Override
    public void onStart() {
        fragment.progressBar.progressiveStart();
    }

    @Override
    public void onFinish() {
        fragment.progressBar.progressiveStop();
    }
}
