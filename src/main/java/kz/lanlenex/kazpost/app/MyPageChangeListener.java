/*
 * Keeps the action-bar tabs in step with the pager: when a page is selected, the tab at the same
 * position is selected too.
 */
package kz.lanlenex.kazpost.app;

import android.support.v4.view.ViewPager;

class MyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final MyActivity activity;

    final android.support.v7.app.ActionBar actionBar;

    MyPageChangeListener(MyActivity activity, android.support.v7.app.ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(int position) {
        actionBar.setSelectedNavigationItem(position);
    }
}
