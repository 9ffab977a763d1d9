/*
 * Send button handler. An empty field is ignored; otherwise the validator runs, and
 * TrackingFormListener either continues or shows an alert.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.view.View;

/**
 * {@link View.OnClickListener} for the send button.
 *
 */
class SendClickListener implements View.OnClickListener {

    final TrackingFragment fragment;

    SendClickListener(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        if (fragment.code.getText().length() > 0) {
            fragment.validator.validate();
        }
    }
}
