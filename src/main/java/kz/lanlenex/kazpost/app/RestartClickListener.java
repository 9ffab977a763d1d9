/*
 * Handles the OK button of the restart dialog. It saves the chosen locale and restarts the app
 * through the fragment only when saveLanguage returns true.
 */
package kz.lanlenex.kazpost.app;

import android.content.DialogInterface;

class RestartClickListener implements DialogInterface.OnClickListener {

    final RestartDialogFragment fragment;
    final String locale;

    RestartClickListener(RestartDialogFragment fragment, String locale) {
        this.fragment = fragment;
        this.locale = locale;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If saving fails, the dialog simply closes and the app keeps running in the old language.
        if (SettingActivity.saveLanguage(fragment.getActivity(), locale))
            fragment.restartApp(fragment.getActivity());
    }
}
