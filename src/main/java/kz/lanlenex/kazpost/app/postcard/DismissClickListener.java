/*
 * Dialog button listener whose click handler does nothing itself, so a press leaves only the
 * dialog's own closing behaviour.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PostcardActivity activity;

    DismissClickListener(PostcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
