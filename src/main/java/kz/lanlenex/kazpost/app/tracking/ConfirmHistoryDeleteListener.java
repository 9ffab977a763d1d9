/*
 * Positive-button handler for the history delete dialog. It deletes the track number from stored
 * history and then redraws the history container.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.content.DialogInterface;

import kz.lanlenex.kazpost.data.TrackingDatabase;

/**
 * An OnClickListener for an ok button.
 */
class ConfirmHistoryDeleteListener implements DialogInterface.OnClickListener {

    final TrackingFragment fragment;

    final String trackNumber;

    ConfirmHistoryDeleteListener(TrackingFragment f, String trackNumber) {
        fragment = f;
        this.trackNumber = trackNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrackingDatabase trackingDatabase = new TrackingDatabase(fragment.getActivity());
        trackingDatabase.deleteHistory(trackNumber);
        // Without this reload the deleted row would stay visible until the next onResume.
        fragment.reloadHistory();
    }
}
