/*
 * Binds ParticipationFragment's form widgets to the views of an inflated layout, and clears them
 * again. inject looks up each widget by its resource id in source and casts it to the field's
 * type. findRequiredView fails with the quoted field description when an id is absent, so the
 * layout must contain all eleven ids. reset sets every bound field back to null, so the fragment
 * holds no views after they are discarded.
 */
package kz.lanlenex.kazpost.app.support;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class ParticipationFragment$$ViewInjector {
  /**
   * Each cast must match the widget type in the layout, or inject throws ClassCastException: both
   * Spinner ids must be Spinners and the po box id a CheckBox.
   */
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.support.ParticipationFragment target, Object source) {
    target.formName = (EditText) finder.findRequiredView(source, R.id.participation_name, "field 'formName'");
    target.formSurname = (EditText) finder.findRequiredView(source, R.id.participation_second, "field 'formSurname'");
    target.formPatronymics = (EditText) finder.findRequiredView(source, R.id.participation_last, "field 'formPatronymics'");
    target.formRegion = (Spinner) finder.findRequiredView(source, R.id.participation_region, "field 'formRegion'");
    target.formCity = (Spinner) finder.findRequiredView(source, R.id.participation_city, "field 'formCity'");
    target.formAddress = (EditText) finder.findRequiredView(source, R.id.participation_address, "field 'formAddress'");
    target.formPostal = (EditText) finder.findRequiredView(source, R.id.participation_postal, "field 'formPostal'");
    target.formPO = (CheckBox) finder.findRequiredView(source, R.id.participation_po_box, "field 'formPO'");
    target.formComment = (EditText) finder.findRequiredView(source, R.id.participation_comment, "field 'formComment'");
    target.formEmail = (EditText) finder.findRequiredView(source, R.id.participation_email, "field 'formEmail'");
    target.send = (Button) finder.findRequiredView(source, R.id.form_send, "field 'send'");
  }

  public static void reset(kz.lanlenex.kazpost.app.support.ParticipationFragment target) {
    target.formName = null;
    target.formSurname = null;
    target.formPatronymics = null;
    target.formRegion = null;
    target.formCity = null;
    target.formAddress = null;
    target.formPostal = null;
    target.formPO = null;
    target.formComment = null;
    target.formEmail = null;
    target.send = null;
  }
}
