package kz.lanlenex.kazpost.app;

import android.support.v4.view.cg;

class MyPageChangeListener extends cg {

    final MyActivity activity;

    final android.support.v7.a.a_2 actionBar;

    MyPageChangeListener(MyActivity activity, android.support.v7.a.a_2 actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    /**
     * Selects the tab at the page's position, since page and tab positions are equal.
     */
    @Override
    public void a(int position) {
        actionBar.a(position);
    }
}
