/*
 * Opens a fixed forum address through the settings activity's openUrl whenever the attached view
 * is clicked.
 */
package kz.lanlenex.kazpost.app;

import android.view.View;

class ForumLinkListener implements View.OnClickListener {

    final SettingActivity activity;

    ForumLinkListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUrl("http://forum.example/forum/34535-/");
    }
}
