/*
 * Handles the request for one address level, fixed at construction as a PostalFragment.Type. While
 * the request runs, the activity title reads the loading text and the fragment's progress bar
 * animates. A JSON array result goes to parseAddresses tagged with that level. Either failure form
 * shows an alert Crouton.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the choices for one address level and hands them to parseAddresses with that level.
 */
class PostalTypeLoadHandler extends JsonHttpResponseHandler {
    final PostalFragment fragment;
    final PostalFragment.Type type;

    PostalTypeLoadHandler(PostalFragment fragment, PostalFragment.Type type) {
        this.fragment = fragment;
        this.type = type;
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        Crouton
                .makeText(fragment.getActivity(), R.string.request_error, Style.ALERT)
                .show();
    }

    /**
     * The JSON-body failure is overridden too, so an error returned as a JSON object shows the
     * same alert as a plain-text one.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Crouton
                .makeText(fragment.getActivity(), R.string.request_error, Style.ALERT)
                .show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        fragment.parseAddresses(type, response);
    }

    @Override
    public void onStart() {
        // The title shows the loading text while the request runs, and onFinish() puts the postal service
        // title back.
        fragment.getActivity().setTitle(fragment.getString(R.string.loading));
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressBar.progressiveStart();
    }

    @Override
    public void onFinish() {
        fragment.getActivity().setTitle(fragment.getString(R.string.service_postal));
        // progressiveStop ends the animation started in onStart. The bar's visibility is left as
        // set there.
        fragment.progressBar.progressiveStop();
    }
}
