/*
 * Positive-button handler for the push dialog. It subscribes the typed track number when a
 * registration id is stored, then looks the number up in either case.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.content.DialogInterface;

/**
 * {@link android.content.DialogInterface.OnClickListener} for request Tracking
 *
 */
class PushAcceptListener implements DialogInterface.OnClickListener {

    final TrackingFragment fragment;

    PushAcceptListener(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String token = fragment.getRegistrationId(fragment.getActivity());
        // getRegistrationId returns an empty string when no id is stored or the app version
        // changed, so no subscription is sent then.
        if (!token.equals("")) {
            fragment.subscribePush(token);
        }

        String trackNumber = fragment.code.getText().toString();
        fragment.requestTrackingInfo(trackNumber);
    }
}
