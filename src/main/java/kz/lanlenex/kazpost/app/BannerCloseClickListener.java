/*
 * Closes the banner screen: a click on the view this listener is attached to finishes the held
 * BannerActivity.
 */
package kz.lanlenex.kazpost.app;

import android.view.View;

class BannerCloseClickListener implements View.OnClickListener {

    final BannerActivity activity;

    BannerCloseClickListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
