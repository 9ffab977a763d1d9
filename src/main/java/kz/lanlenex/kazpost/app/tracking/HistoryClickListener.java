/*
 * Tapping a history row runs a lookup again for the track number that reloadHistory stored in the
 * row's tag.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.view.View;

/**
 * {@link View.OnClickListener} for a history container item.
 */
class HistoryClickListener implements View.OnClickListener {

    final TrackingFragment fragment;

    HistoryClickListener(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.requestTrackingInfo((String) v.getTag());
    }
}
