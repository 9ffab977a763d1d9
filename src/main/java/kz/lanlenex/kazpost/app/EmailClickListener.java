package kz.lanlenex.kazpost.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a mail composer addressed to the support address, through the settings activity.
 */
class EmailClickListener implements View.OnClickListener {

    final SettingActivity activity;

    EmailClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri address = Uri.parse("mailto:" + activity.getString(R.string.support_email));

        activity.startActivity(new Intent(Intent.ACTION_SENDTO, address));
    }
}
