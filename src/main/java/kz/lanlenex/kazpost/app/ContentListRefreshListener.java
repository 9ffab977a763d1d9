package kz.lanlenex.kazpost.app;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Reloads content for the position fixed at construction whenever onRefresh is called.
 */
class ContentListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ContentListActivity activity;

    int position;

    ContentListRefreshListener(ContentListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onRefresh() {
        activity.fetchCategory(position);
    }
}
