/*
 * Copies PostcardActivity's crop view and front-text label out of the inflated layout when
 * ButterKnife.inject runs, and clears both references in reset.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.edmodo.cropper.CropImageView;

import kz.lanlenex.kazpost.app.R;

public class PostcardActivity$$ViewInjector {
  public static void inject(Finder finder, final PostcardActivity target, Object source) {
    // findRequiredView fails with the quoted field description if the layout has no view with this
    // id.
    target.mImage = (CropImageView) finder.findRequiredView(source, R.id.cropping_image, "field 'mImage'");
    target.frontText = (TextView) finder.findRequiredView(source, R.id.front_text, "field 'frontText'");
  }

  public static void reset(PostcardActivity target) {
    target.mImage = null;
    target.frontText = null;
  }
}
