/*
 * Binds the postal header's four address-level buttons (region, city, street, building) and its
 * search button to views found under source; reset nulls all five.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class PostalFragment$HeaderHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a header layout lacking any of these ids fails here with
   * the quoted field name in the message, and each cast needs the view to be a Button.
   */
  public static void inject(Finder finder, final PostalFragment.HeaderHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_state, "field 'mRegionButton'");
    target.mRegionButton = (Button) view;
    view = finder.findRequiredView(source, R.id.spinner_city, "field 'mCityButton'");
    target.mCityButton = (Button) view;
    view = finder.findRequiredView(source, R.id.spinner_street, "field 'mStreetButton'");
    target.mStreetButton = (Button) view;
    view = finder.findRequiredView(source, R.id.spinner_building, "field 'mBuildingButton'");
    target.mBuildingButton = (Button) view;
    view = finder.findRequiredView(source, R.id.postal_send, "field 'search'");
    target.search = (Button) view;
  }

  public static void reset(PostalFragment.HeaderHolder target) {
    target.mRegionButton = null;
    target.mCityButton = null;
    target.mStreetButton = null;
    target.mBuildingButton = null;
    target.search = null;
  }
}
