/*
 * Binds the rating screen's rating bar, progress bar, send button and its three text fields
 * (comment, name, email) to views found under source; reset nulls all six.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife.Finder;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import kz.lanlenex.kazpost.app.R;

public class StarActivity$$ViewInjector {
  /**
   * Each findRequiredView fails with the quoted field name when its id is missing, and each cast
   * needs the view to be the matching widget type, e.g. star_rating must be a RatingBar.
   */
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.others.StarActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.star_rating, "field 'starRating'");
    target.starRating = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.activity_bar, "field 'progressBar'");
    target.progressBar = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.form_send, "field 'send'");
    target.send = (Button) view;
    view = finder.findRequiredView(source, R.id.star_comment, "field 'starComment'");
    target.starComment = (EditText) view;
    view = finder.findRequiredView(source, R.id.star_name, "field 'starName'");
    target.starName = (EditText) view;
    view = finder.findRequiredView(source, R.id.star_email, "field 'starEmail'");
    target.starEmail = (EditText) view;
  }

  /**
   * Clears every bound reference so the activity no longer points at these views.
   */
  public static void reset(kz.lanlenex.kazpost.app.others.StarActivity target) {
    target.starRating = null;
    target.progressBar = null;
    target.send = null;
    target.starComment = null;
    target.starName = null;
    target.starEmail = null;
  }
}
