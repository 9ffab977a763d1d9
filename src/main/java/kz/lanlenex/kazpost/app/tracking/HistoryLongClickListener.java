/*
 * A long press on a history row opens the delete confirmation for the track number held in its
 * tag.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.view.View;

/**
 * {@link View.OnLongClickListener} for a history container item.
 */
class HistoryLongClickListener implements View.OnLongClickListener {

    final TrackingFragment fragment;

    HistoryLongClickListener(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showDeleteHistoryDialog((String) v.getTag());
        // Returning true consumes the long press, so a normal click does not also fire.
        return true;
    }
}
