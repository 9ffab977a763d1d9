package kz.lanlenex.kazpost.app.post;

import com.loopj.android.http.p;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Passes the received list to the courier form.
 */
class CourierCountriesHandler extends p {

    final CourierFragment fragment;

    CourierCountriesHandler(CourierFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void a(int statusCode, Header[] headers, String response, Throwable throwable) {
        // On failure updateCities is not called, so the current list stays as it was.
        b.a.a.a.a.d.a(fragment.getActivity(), R.string.request_error, b.a.a.a.a.i.a)
            .b();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONArray cities) {
        // The array is passed on as received, with no parsing here.
        fragment.updateCities(cities);
    }

    @Override
    public void c() {
        // Unlike the submit handlers, this leaves send enabled and does not set the bar visible.
        fragment.progressBar.a();
    }

    @Override
    public void d() {
        fragment.progressBar.b();
    }
}
