/*
 * Receives one page of postal-code search results for a given code. It shows the fragment's
 * progress bar while the request runs and passes the JSON object to parseSearchResults.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class PostalSearchHandler extends JsonHttpResponseHandler {

    final PostalFragment fragment;
    /**
     * The code this request was made for, kept so it is written back to the fragment only when
     * data arrives.
     */
    final String requestParam;

    PostalSearchHandler(PostalFragment fragment, String requestParam) {
        this.fragment = fragment;
        this.requestParam = requestParam;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Set again on success, so paging and the clear button keep the last code that returned
        // data.
        fragment.requestParam = requestParam;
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
