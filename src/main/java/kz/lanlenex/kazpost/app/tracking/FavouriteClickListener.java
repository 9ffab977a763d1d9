/*
 * Tapping a favourite row runs a tracking lookup again for that row.
 * TrackingFragment.reloadFavourites stores the row's track number in its view tag.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.view.View;

/**
 * {@link View.OnClickListener} for a favourite container item.
 */
class FavouriteClickListener implements View.OnClickListener {

    final TrackingFragment fragment;

    FavouriteClickListener(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.requestTrackingInfo((String) v.getTag());
    }
}
