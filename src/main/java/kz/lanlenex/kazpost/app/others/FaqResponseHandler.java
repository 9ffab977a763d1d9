/*
 * Handles the FAQ request: the refresh spinner shows from start to finish, a JSON array response
 * is displayed at once while it is cached in the background, and each of the three failure
 * variants falls back to refreshFaqList.
 */
package kz.lanlenex.kazpost.app.others;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class FaqResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final FaqActivity activity;

    FaqResponseHandler(FaqActivity faqActivity) {
        activity = faqActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.refreshFaqList();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        activity.refreshFaqList();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.refreshFaqList();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // Caching runs in a background task so that showFaqs on the UI thread is not held up by
        // it.
        new FaqParseTask(activity).execute(response);
        activity.showFaqs(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.refreshLayout.setRefreshing(true);
    }

    @Override
    public void onFinish() {
        // onFinish follows both success and failure, so the spinner is cleared either way.
        activity.refreshLayout.setRefreshing(false);
    }
}
