/*
 * Builds the add, rename or delete dialog for one tracking code's favourite entry. newInstance
 * packs the action and code into the fragment arguments, and onCreateDialog unpacks them.
 * createDialogBuilder then shapes the dialog for the action, and a SaveClickListener is attached
 * as the positive button. That listener calls back into readFavouriteName and reads trackingCode,
 * so both must be available once the dialog is shown.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.EditText;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.tracking.TrackingSearchActivity.Action;

public class TrackingFavouriteDialog extends DialogFragment {

    /**
     * Set in onCreateDialog from the arguments; SaveClickListener reads it when the button is
     * pressed.
     */
    String trackingCode;

    @SuppressLint("InflateParams")
    private AlertDialog.Builder createDialogBuilder(Action action) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Only Add and Update inflate dialog_favourite_add, so only those dialogs contain the
        // favourite_name field that readFavouriteName looks up.
        if (action == Action.Add || action == Action.Update) {
            if (action == Action.Add) {
                builder.setTitle(R.string.tracking_favourite_add);
            }
            else {
                // The rename title puts the activity's current title into format_edit, and that
                // title is the favourite's existing name or the code.
                String format = getString(R.string.format_edit);
                builder.setTitle(String.format(format, getActivity().getTitle()));
            }

            builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_favourite_add, null));
        }
        else if (action == Action.Delete) {
            builder.setMessage(R.string.tracking_favourite_delete);
            builder.setTitle(getActivity().getTitle());
            // Only Delete gets a negative button; Add and Update have the positive button alone.
            builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        }

        return builder;
    }

    public static DialogFragment newInstance(Action action, String code) {
        DialogFragment dialog = new TrackingFavouriteDialog();
        Bundle args = new Bundle();
        // onCreateDialog turns this int back through Action.values()[...], so getValue() must
        // equal the constant's position in values().
        args.putInt("favourite_action", action.getValue());
        args.putString("tracking_code", code);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Returns the typed name, or null when the field is empty. SaveClickListener treats null as
     * "do nothing".
     */
    String readFavouriteName(AlertDialog alertDialog) {
        EditText editText = (EditText) alertDialog.findViewById(R.id.favourite_name);
        if (editText.getText().length() > 0) {
            return editText.getText().toString();
        }
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Action action = Action.values()[getArguments().getInt("favourite_action")];
        trackingCode = getArguments().getString("tracking_code");

        // Delete confirms with the platform OK label; Add and Update use the app's Save label.
        int actionLabel = (action == Action.Delete) ? android.R.string.ok: R.string.save;

        AlertDialog.Builder builder = createDialogBuilder(action);
        builder.setPositiveButton(actionLabel, new SaveClickListener(this, action));

        return builder.create();
    }

}
