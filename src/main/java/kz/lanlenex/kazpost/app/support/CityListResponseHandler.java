/*
 * Fetches the city list for one region on behalf of ParticipationFragment. onStart shows and
 * starts the fragment's shared progress bar, and onFinish stops it. A JSON array reply is passed
 * to fillCities, and a failure shows a Crouton alert with the generic request error text.
 */
package kz.lanlenex.kazpost.app.support;

import android.view.View;

import de.keyboardsurfer.android.widget.crouton.Style;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;

class CityListResponseHandler extends JsonHttpResponseHandler {

  /**
   * The fragment whose progress bar and city list this handler drives; it is set once per request.
   */
  final ParticipationFragment fragment;

  CityListResponseHandler(ParticipationFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    super.onFailure(statusCode, headers, responseString, throwable);
    de.keyboardsurfer.android.widget.crouton.Crouton.makeText(fragment.getActivity(), R.string.request_error, Style.ALERT).show();
  }

  @Override public void onSuccess(int statusCode, Header[] headers, JSONArray jsonResponse) {
    super.onSuccess(statusCode, headers, jsonResponse);
    fragment.fillCities(jsonResponse);
  }

  @Override public void onStart() {
    super.onStart();
    fragment.progressBar.setVisibility(View.VISIBLE);
    fragment.progressBar.progressiveStart();
  }

  @Override public void onFinish() {
    super.onFinish();
    fragment.progressBar.progressiveStop();
  }
}
