/*
 * Finishes the held BannerActivity on any click, so the view it is set on closes the banner
 * screen.
 */
package kz.lanlenex.kazpost.app;

import android.view.View;

class BannerFinishClickListener implements View.OnClickListener {

    final BannerActivity activity;

    BannerFinishClickListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
