/*
 * Opens the site address held in the ibec_site string resource through the settings activity's
 * openUrl on click.
 */
package kz.lanlenex.kazpost.app;

import android.view.View;

class SiteLinkListener implements View.OnClickListener {

    final SettingActivity activity;

    SiteLinkListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String url = activity.getString(R.string.ibec_site);

        activity.openUrl(url);
    }
}
