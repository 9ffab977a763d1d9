/*
 * Scrolls a ScrollView so its top sits at the bottom edge of a given view. It is posted by
 * FormFieldHelper.scrollToView.
 */
package kz.lanlenex.kazpost.util;

import android.view.View;
import android.widget.ScrollView;

final class ScrollToViewRunnable implements Runnable {

    final ScrollView scrollView;

    final View view;

    ScrollToViewRunnable(ScrollView scrollView, View view) {
        this.scrollView = scrollView;
        this.view = view;
    }

    @Override
    public void run() {
        // getBottom() is relative to the view's parent, so the offset matches the scroll position
        // only when that parent is the scrolled content.
        scrollView.scrollTo(0, view.getBottom());
    }

}
