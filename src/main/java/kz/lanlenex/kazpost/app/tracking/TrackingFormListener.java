/*
 * Receives the form validator's result. Failures show the failed rule's message as an alert. On
 * success, a number not yet in history triggers the push question, and a known number is looked up
 * directly.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.view.View;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;

import kz.lanlenex.kazpost.data.TrackingDatabase;

class TrackingFormListener implements Validator.ValidationListener {

    final TrackingFragment fragment;

    TrackingFormListener(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        de.keyboardsurfer.android.widget.crouton.Crouton.makeText(fragment.getActivity(), message, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
    }

    @Override
    public void onValidationSucceeded() {

        String trackNumber = fragment.code.getText().toString();
        TrackingDatabase trackingDatabase = new TrackingDatabase(fragment.getActivity());
        if (!trackingDatabase.hasHistory(trackNumber)) {
            fragment.showPushDialog();
        }else {
            // A known number is uppercased and stripped of spaces before the lookup, so
            // "ab123456789cd" becomes "AB123456789CD".
            trackNumber = trackNumber.toUpperCase().replace(" ", "");
            fragment.requestTrackingInfo(trackNumber);
        }

    }
}
