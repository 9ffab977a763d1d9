/*
 * A long press on a favourite row opens the delete confirmation for the track number held in its
 * tag.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.view.View;

/**
 * {@link View.OnLongClickListener} for a favourite container item.
 */
class FavouriteLongClickListener implements View.OnLongClickListener {

    final TrackingFragment fragment;

    FavouriteLongClickListener(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showDeleteFavouriteDialog((String) v.getTag());
        // Returning true consumes the long press, so a normal click does not also fire.
        return true;
    }
}
