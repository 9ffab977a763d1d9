/*
 * Applies a category's JSON reply to ContentListActivity, then passes the same reply to
 * ContentListParseTask to be stored in the background.
 */
package kz.lanlenex.kazpost.app;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the JSON reply for one category load: onStart turns the refresh indicator on, onFinish turns it off.
 */
class ContentListResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final ContentListActivity activity;

    final int categoryId;

    ContentListResponseHandler(ContentListActivity activity, int categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // On failure nothing is cleared: an error is reported and the adapter is refreshed over
        // the lists as they already were.
        activity.showRequestError();
        activity.refreshAdapter();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // categories 15, 17 and 13 keep their entries in the news list
        if (categoryId == 15
                || categoryId == 17
                || categoryId == 13) {
            activity.newsList.clear();
        } else {
            activity.itemList.clear();
        }
        // The matching list is emptied before parseItems runs and the adapter is refreshed after
        // it, so the screen reflects only this reply.
        activity.parseItems(response);
        activity.refreshAdapter();
        // Storing runs after the screen update and on a background task, so showing the reply does
        // not wait for storage.
        new ContentListParseTask(activity)
                .execute(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.refreshLayout.setRefreshing(true);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.refreshLayout.setRefreshing(false);
    }

}
