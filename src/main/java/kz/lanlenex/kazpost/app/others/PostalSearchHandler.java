package kz.lanlenex.kazpost.app.others;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Searches one code and shows the progress bar while the request runs.
 */
class PostalSearchHandler extends JsonHttpResponseHandler {

    final PostalFragment fragment;
    final String name;

    PostalSearchHandler(PostalFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Set again on success, so paging and the clear button keep the last code that returned
        // data.
        fragment.requestParam = name;
        fragment.parseSearchResults(response);
    }

    @Override
    public void onStart() {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressBar.progressiveStart();
    }

    @Override
    public void onFinish() {
        fragment.progressBar.progressiveStop();
    }
}
