/*
 * Negative-button handler for the push dialog. It skips the push subscription and looks up the
 * track number currently typed in the form.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.content.DialogInterface;

/**
 * {@link android.content.DialogInterface.OnClickListener} for request Tracking
 *
 */
class PushDeclineListener implements DialogInterface.OnClickListener {

    final TrackingFragment fragment;

    PushDeclineListener(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String trackNumber = fragment.code.getText().toString();
        fragment.requestTrackingInfo(trackNumber);
    }
}
