package kz.lanlenex.kazpost.app;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the JSON reply for one category load: c turns the refresh indicator on, d turns it off.
 */
class ContentListResponseHandler extends com.loopj.android.http.p {

    final ContentListActivity activity;

    final int categoryType;

    ContentListResponseHandler(ContentListActivity activity, int categoryType) {
        this.activity = activity;
        this.categoryType = categoryType;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
        activity.onLoadFailed();
        activity.refreshViews();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        // category types 15, 17 and 13 keep their entries in the item list
        if (categoryType == 15
                || categoryType == 17
                || categoryType == 13) {
            activity.itemList.clear();
        } else {
            activity.contentList.clear();
        }
        activity.fillLists(response);
        activity.refreshViews();
        new ContentListParseTask(activity)
                .execute(response);
    }

    @Override
    public void c() {
        super.c();
        activity.refreshLayout.setRefreshing(true);
    }

    @Override
    public void d() {
        super.d();
        activity.refreshLayout.setRefreshing(false);
    }

}
