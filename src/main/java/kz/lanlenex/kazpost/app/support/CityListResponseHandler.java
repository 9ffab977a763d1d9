package kz.lanlenex.kazpost.app.support;

import android.view.View;

import b.a.a.a.a.i;

import com.loopj.android.http.p;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Loads the cities of one region into the fragment. Unlike the submit handlers, it never touches
 * the send button.
 */
class CityListResponseHandler extends p {

  final ParticipationFragment fragment;

  CityListResponseHandler(ParticipationFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    super.a(statusCode, headers, responseString, throwable);
    // Overload with a Throwable: only a message is shown, and the city list stays as it was.
    b.a.a.a.a.d.a(fragment.getActivity(), R.string.request_error, i.a).b();
  }

  @Override public void a(int statusCode, Header[] headers, JSONArray jsonResponse) {
    super.a(statusCode, headers, jsonResponse);
    fragment.fillCities(jsonResponse);
  }

  @Override public void c() {
    super.c();
    fragment.progressBar.setVisibility(View.VISIBLE);
    fragment.progressBar.a();
  }

  @Override public void d() {
    super.d();
    fragment.progressBar.b();
  }
}
