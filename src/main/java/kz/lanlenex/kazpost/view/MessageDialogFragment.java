/*
 * Shows a title and a message in an alert with a single OK button, and finishes the host activity
 * once the dialog goes away.
 */
package kz.lanlenex.kazpost.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MessageDialogFragment extends DialogFragment {
    /**
     * Title and message go into the arguments bundle, which onCreateDialog reads back under the
     * same keys.
     */
    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Add action buttons
        builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new DismissClickListener(this));
        return builder.create();
    }

    /**
     * Any dismissal, whether by the OK button or otherwise, ends in finishing the activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        getActivity().finish();
    }
}
