package kz.lanlenex.kazpost.app;

import android.support.v4.widget.bd;

/**
 * Reloads content for the position fixed at construction whenever e_ is called.
 */
class ContentListRefreshListener implements bd {

    final ContentListActivity activity;

    int position;

    ContentListRefreshListener(ContentListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void e_() {
        activity.loadContent(position);
    }
}
