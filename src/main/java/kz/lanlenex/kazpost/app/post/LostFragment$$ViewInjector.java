/*
 * Binds the LostFragment widget fields to views of an inflated layout and clears them again.
 * inject looks up each id through the Finder's findRequiredView, casts the view to the field's
 * type and stores it on the target. The quoted text names the field for the lookup's error when
 * the id is absent. reset sets the same thirteen fields back to null, so a field added to one
 * method must also be added to the other.
 */
package kz.lanlenex.kazpost.app.post;

import android.view.View;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class LostFragment$$ViewInjector {
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.post.LostFragment target, Object source) {
    View view;
    // Each cast assumes the layout declares that id with a compatible view class. A mismatch
    // throws ClassCastException here, before the fragment uses any field.
    view = finder.findRequiredView(source, R.id.activity_bar, "field 'progressBar'");
    target.progressBar = (fr.castorflex.android.smoothprogressbar.SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.form_scroll, "field 'scrollView'");
    target.scrollView = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.form_send, "field 'send'");
    target.send = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.form_post, "field 'formPost'");
    target.formPost = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.form_mailing_date, "field 'formDate'");
    target.formDate = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.form_country, "field 'formCountry'");
    target.formCountry = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.form_destination, "field 'formDestination'");
    target.formDestination = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.form_name, "field 'formName'");
    target.formName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.form_surname, "field 'formSurname'");
    target.formSurname = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.form_patronymics, "field 'formPatronymics'");
    target.formPatronymics = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.form_comment, "field 'formComment'");
    target.formComment = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.form_email, "field 'formEmail'");
    target.formEmail = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.call_center_number, "field 'callCenterNumber'");
    target.callCenterNumber = (android.widget.TextView) view;
  }

  /**
   * Only the view fields are cleared; the fragment's other state is left as it is.
   */
  public static void reset(kz.lanlenex.kazpost.app.post.LostFragment target) {
    target.progressBar = null;
    target.scrollView = null;
    target.send = null;
    target.formPost = null;
    target.formDate = null;
    target.formCountry = null;
    target.formDestination = null;
    target.formName = null;
    target.formSurname = null;
    target.formPatronymics = null;
    target.formComment = null;
    target.formEmail = null;
    target.callCenterNumber = null;
  }
}
