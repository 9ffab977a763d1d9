package kz.lanlenex.kazpost.app.others;

import android.view.View;

import b.a.a.a.a.d;
import b.a.a.a.a.i;

import com.loopj.android.http.JsonHttpResponseHandler;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the choices for one address level and hands them to parseTypeList with that level.
 */
class PostalTypeLoadHandler extends JsonHttpResponseHandler {
    final PostalFragment fragment;
    final PostalFragment.Type type;

    PostalTypeLoadHandler(PostalFragment fragment, PostalFragment.Type type) {
        this.fragment = fragment;
        this.type = type;
    }


    /**
     * Both failure overloads show the same error, whether the error body was text or a JSON
     * object.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        d
                .a(fragment.getActivity(), R.string.request_error, i.a)
                .b();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        d
                .a(fragment.getActivity(), R.string.request_error, i.a)
                .b();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        fragment.parseTypeList(type, response);
    }

    @Override
    public void c() {
        // The title shows the loading text while the request runs, and d() puts the postal service
        // title back.
        fragment.getActivity().setTitle(fragment.getString(R.string.loading));
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressBar.a();
    }

    @Override
    public void d() {
        fragment.getActivity().setTitle(fragment.getString(R.string.service_postal));
        fragment.progressBar.b();
    }
}
