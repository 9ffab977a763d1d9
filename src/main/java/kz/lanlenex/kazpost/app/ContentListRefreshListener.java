/*
 * Links a swipe-to-refresh gesture to a new request for one category through
 * ContentListActivity.fetchCategory.
 */
package kz.lanlenex.kazpost.app;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Reloads the category fixed at construction whenever onRefresh is called.
 */
class ContentListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ContentListActivity activity;

    int categoryId;

    ContentListRefreshListener(ContentListActivity activity, int categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public void onRefresh() {
        // Each swipe starts a new request for the same id, whatever the screen shows at that
        // moment.
        activity.fetchCategory(categoryId);
    }
}
