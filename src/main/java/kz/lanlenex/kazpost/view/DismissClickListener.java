/*
 * Button handler for MessageDialogFragment that finishes the fragment's host activity when the
 * dialog button is pressed.
 */
package kz.lanlenex.kazpost.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MessageDialogFragment fragment;

    DismissClickListener(MessageDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
