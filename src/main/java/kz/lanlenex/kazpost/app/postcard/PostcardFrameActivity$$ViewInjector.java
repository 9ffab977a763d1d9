/*
 * Fills PostcardFrameActivity's image, pager and page indicator fields from its layout through
 * required lookups, and nulls them in reset. Each field is null until ButterKnife.inject runs in
 * onCreate.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.viewpagerindicator.CirclePageIndicator;

import kz.lanlenex.kazpost.app.R;

public class PostcardFrameActivity$$ViewInjector {
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.postcard.PostcardFrameActivity target, Object source) {
    target.croppedImage = (ImageView) finder.findRequiredView(source, R.id.image, "field 'croppedImage'");
    target.framePager = (ViewPager) finder.findRequiredView(source, R.id.frame_pager, "field 'framePager'");
    target.indicator = (CirclePageIndicator) finder.findRequiredView(source, R.id.image_indicator, "field 'indicator'");
  }

  /**
   * Returns all three fields to null, the state they had before inject.
   */
  public static void reset(kz.lanlenex.kazpost.app.postcard.PostcardFrameActivity target) {
    target.croppedImage = null;
    target.framePager = null;
    target.indicator = null;
  }
}
