/*
 * Handles the negative button of the delete confirmation with an empty callback, so pressing it
 * only closes the dialog.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final TrackingFavouriteDialog dialog;

    CancelClickListener(TrackingFavouriteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

}
