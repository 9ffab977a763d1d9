/*
 * Opens the banner's link with an ACTION_VIEW intent when its view is clicked, so the system picks
 * the app that shows it.
 */
package kz.lanlenex.kazpost.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

class BannerUrlClickListener implements View.OnClickListener {

    final BannerActivity activity;

    BannerUrlClickListener(BannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A link that URLUtil does not accept makes the click do nothing, and no activity is
        // started.
        if (URLUtil.isValidUrl(activity.linkUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.linkUrl));
            activity.startActivity(intent);
        }
    }
}
