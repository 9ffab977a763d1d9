/*
 * Negative-button handler for the favourite delete dialog. It does nothing, so the dialog closes
 * and the favourite stays stored.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.content.DialogInterface;

/**
 * An OnClickListener for a cancel button.
 */
class CancelFavouriteDeleteListener implements DialogInterface.OnClickListener {

    final TrackingFragment fragment;

    CancelFavouriteDeleteListener(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
