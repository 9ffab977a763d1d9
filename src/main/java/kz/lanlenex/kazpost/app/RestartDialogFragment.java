/*
 * Asks the user to confirm a restart after a language change. The locale travels in the fragment
 * arguments, and OK hands it to RestartClickListener, which saves it and then calls restartApp.
 */
package kz.lanlenex.kazpost.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class RestartDialogFragment extends android.support.v4.app.DialogFragment {

    private static final String LOCALE_KEY = "locale";

    public static RestartDialogFragment newInstance(String locale) {
        RestartDialogFragment fragment = new RestartDialogFragment();
        Bundle args = new Bundle();

        args.putString(LOCALE_KEY, locale);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Relaunches the app with its own launch intent. FLAG_ACTIVITY_CLEAR_TOP clears the activities
     * above that one when it is already in the task.
     */
    void restartApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading the locale from arguments lets it survive the fragment being recreated, which a
        // constructor parameter would not.
        String locale = getArguments().getString(LOCALE_KEY);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.attention)
                .setMessage(R.string.settings_restart)
                .setPositiveButton(android.R.string.ok, new RestartClickListener(this, locale));
        return builder.create();
    }
}
