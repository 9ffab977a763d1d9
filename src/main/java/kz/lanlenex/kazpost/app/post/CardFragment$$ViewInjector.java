/*
 * Binds CardFragment's widget fields to views in an inflated layout, and later clears them. inject
 * looks up each widget by resource id through the ButterKnife Finder, casts it to the field's
 * declared type and stores it directly in the fragment's package-private field. reset sets the
 * same 28 fields back to null. The two methods must list the same fields, so a field added to one
 * needs the matching line in the other.
 */
package kz.lanlenex.kazpost.app.post;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import kz.lanlenex.kazpost.app.R;

public class CardFragment$$ViewInjector {
  /**
   * Source is the object the Finder searches, here the fragment's freshly inflated root view.
   * CardFragment.onCreateView calls ButterKnife.inject(this, view) just after inflating, so every
   * field below is set before onViewCreated fills the spinners and wires the buttons.
   */
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.post.CardFragment target, Object source) {
    // findRequiredView throws an exception quoting the given field description when the id is
    // absent from the layout, so a missing widget fails here rather than as a later
    // NullPointerException. A widget of another class fails the cast instead.
    target.progressBar = (SmoothProgressBar) finder.findRequiredView(source, R.id.activity_bar, "field 'progressBar'");
    target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.post_scroll, "field 'scrollView'");
    target.send = (Button) finder.findRequiredView(source, R.id.form_send, "field 'send'");
    target.formCardType = (Spinner) finder.findRequiredView(source, R.id.form_card_type, "field 'formCardType'");
    target.formCardSystem = (Spinner) finder.findRequiredView(source, R.id.form_card_system, "field 'formCardSystem'");
    target.formRegion = (Spinner) finder.findRequiredView(source, R.id.form_region_id, "field 'formRegion'");
    target.formPostCode = (EditText) finder.findRequiredView(source, R.id.form_post_office, "field 'formPostCode'");
    target.formCodeWord = (EditText) finder.findRequiredView(source, R.id.form_code_word, "field 'formCodeWord'");
    target.formSex = (Spinner) finder.findRequiredView(source, R.id.form_sex, "field 'formSex'");
    target.formBirth = (EditText) finder.findRequiredView(source, R.id.form_birth_date, "field 'formBirth'");
    target.formFamily = (Spinner) finder.findRequiredView(source, R.id.form_family_status, "field 'formFamily'");
    target.formSurname = (EditText) finder.findRequiredView(source, R.id.form_second_name, "field 'formSurname'");
    target.formName = (EditText) finder.findRequiredView(source, R.id.form_first_name, "field 'formName'");
    target.formLastName = (EditText) finder.findRequiredView(source, R.id.form_last_name, "field 'formLastName'");
    target.formSurnameLatin = (EditText) finder.findRequiredView(source, R.id.form_id_second_name, "field 'formSurnameLatin'");
    target.formNameLatin = (EditText) finder.findRequiredView(source, R.id.form_id_first_name, "field 'formNameLatin'");
    target.formDocType = (Spinner) finder.findRequiredView(source, R.id.form_id_type, "field 'formDocType'");
    target.formDocNumber = (EditText) finder.findRequiredView(source, R.id.form_id_number, "field 'formDocNumber'");
    target.formDocDate = (EditText) finder.findRequiredView(source, R.id.form_id_create_date, "field 'formDocDate'");
    target.formDocIssue = (EditText) finder.findRequiredView(source, R.id.form_creator_name, "field 'formDocIssue'");
    target.formIIN = (EditText) finder.findRequiredView(source, R.id.form_iin_number, "field 'formIIN'");
    target.formAddressRegistration = (EditText) finder.findRequiredView(source, R.id.form_registration_address, "field 'formAddressRegistration'");
    target.formAddressResidence = (EditText) finder.findRequiredView(source, R.id.form_living_address, "field 'formAddressResidence'");
    target.formPhoneHome = (EditText) finder.findRequiredView(source, R.id.form_phone, "field 'formPhoneHome'");
    target.formPhoneMobile = (EditText) finder.findRequiredView(source, R.id.form_mobile_phone, "field 'formPhoneMobile'");
    target.formEmail = (EditText) finder.findRequiredView(source, R.id.form_email, "field 'formEmail'");
    // The Checked rule in CardFragment reads this checkbox, so it must be bound before any
    // validation runs.
    target.confirm = (CheckBox) finder.findRequiredView(source, R.id.form_confirm, "field 'confirm'");
    // Bound last, yet used at once in onCreateView to receive the clickable call-center span.
    target.callCenterNumber = (TextView) finder.findRequiredView(source, R.id.call_center_number, "field 'callCenterNumber'");
  }

  /**
   * Drops every widget reference set by inject, so the fragment keeps no references into the old
   * view hierarchy. After this, any form field of the target reads null until inject runs again,
   * and validation or request building would fail on those nulls.
   */
  public static void reset(kz.lanlenex.kazpost.app.post.CardFragment target) {
    target.progressBar = null;
    target.scrollView = null;
    target.send = null;
    target.formCardType = null;
    target.formCardSystem = null;
    target.formRegion = null;
    target.formPostCode = null;
    target.formCodeWord = null;
    target.formSex = null;
    target.formBirth = null;
    target.formFamily = null;
    target.formSurname = null;
    target.formName = null;
    target.formLastName = null;
    target.formSurnameLatin = null;
    target.formNameLatin = null;
    target.formDocType = null;
    target.formDocNumber = null;
    target.formDocDate = null;
    target.formDocIssue = null;
    target.formIIN = null;
    target.formAddressRegistration = null;
    target.formAddressResidence = null;
    target.formPhoneHome = null;
    target.formPhoneMobile = null;
    target.formEmail = null;
    target.confirm = null;
    target.callCenterNumber = null;
  }
}
