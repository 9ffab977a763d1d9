package kz.lanlenex.kazpost.app.tracking;

import android.view.View;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ab;

import kz.lanlenex.kazpost.data.TrackingDatabase;
import kz.lanlenex.kazpost.data.model.HistoryEntry;

/**
 * Validation callbacks for the tracking form, installed in onCreate.
 */
class TrackingFormListener implements ab {

    final TrackingFragment fragment;

    TrackingFormListener(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public void a(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        b.a.a.a.a.d.a(fragment.getActivity(), message, b.a.a.a.a.i.a).b();
    }

    @Override
    public void d_() {

        String trackNumber = fragment.code.getText().toString();
        HistoryEntry historyEntry = new HistoryEntry(trackNumber);
        TrackingDatabase trackingDatabase = new TrackingDatabase(fragment.getActivity());
        // A number not yet in history first gets the push dialog. A known number is requested
        // directly.
        if (!trackingDatabase.hasHistory(trackNumber)) {
            fragment.showPushDialog();
        }else {
            // Only this branch upper-cases. The push dialog listeners reread the raw field text.
            trackNumber = trackNumber.toUpperCase().replace(" ", "");
            fragment.requestTrackingInfo(trackNumber);
        }

    }
}
