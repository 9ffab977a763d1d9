/*
 * Copies the views of a courier form layout into the matching fields of a CourierFragment, and
 * clears them again. inject looks up each view by resource id in source through the Finder, casts
 * it to the field's declared widget type and stores it on the target. reset sets the same
 * twenty-five fields back to null. inject has to run after the layout is inflated and before the
 * fragment touches any of these fields, and reset belongs after the view hierarchy is gone so that
 * the fragment no longer holds its views.
 */
package kz.lanlenex.kazpost.app.post;

import android.view.View;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class CourierFragment$$ViewInjector {
    /**
     * Every lookup uses findRequiredView, so a layout missing any of these ids makes injection
     * fail, with the quoted field description in the message, instead of leaving a null field.
     * source is the root that the Finder searches: here, the view that onCreateView passes to
     * ButterKnife.inject.
     */
    public static void inject(Finder finder, final kz.lanlenex.kazpost.app.post.CourierFragment target, Object source) {
        // One local is reused for every lookup, and each value is consumed by the cast on the
        // following line before the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.activity_bar, "field 'progressBar'");
        // The cast is not checked against the layout. If the element with this id is not a
        // SmoothProgressBar, a ClassCastException is thrown here, and the same holds for every
        // cast below.
        target.progressBar = (fr.castorflex.android.smoothprogressbar.SmoothProgressBar) view;
        view = finder.findRequiredView(source, R.id.form_scroll, "field 'scrollView'");
        target.scrollView = (android.widget.ScrollView) view;
        view = finder.findRequiredView(source, R.id.form_send, "field 'send'");
        target.send = (android.widget.Button) view;
        view = finder.findRequiredView(source, R.id.call_center_number, "field 'callCenterNumber'");
        target.callCenterNumber = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.form_post_type, "field 'formPostType'");
        target.formPostType = (android.widget.Spinner) view;
        view = finder.findRequiredView(source, R.id.form_post_count, "field 'formPostCount'");
        target.formPostCount = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_post_l, "field 'formPostLength'");
        target.formPostLength = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_post_h, "field 'formPostHeight'");
        target.formPostHeight = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_post_w, "field 'formPostWidth'");
        target.formPostWidth = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_post_weight, "field 'formPostWeight'");
        target.formPostWeight = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_payment_type, "field 'formPayment'");
        target.formPayment = (android.widget.Spinner) view;
        // The layout id and the field name differ here, but only the id decides which view lands
        // in formDate, the field the validator later checks against the date pattern.
        view = finder.findRequiredView(source, R.id.form_courier_time, "field 'formDate'");
        target.formDate = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_time, "field 'formTime'");
        target.formTime = (android.widget.Spinner) view;
        view = finder.findRequiredView(source, R.id.form_user_type, "field 'formUserType'");
        target.formUserType = (android.widget.Spinner) view;
        view = finder.findRequiredView(source, R.id.form_company, "field 'formCompany'");
        target.formCompany = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_second_name, "field 'formSurname'");
        target.formSurname = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_first_name, "field 'formName'");
        target.formName = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_last_name, "field 'formLastName'");
        target.formLastName = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_email, "field 'formEmail'");
        target.formEmail = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_phone, "field 'formPhone'");
        target.formPhone = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.form_region_id, "field 'formRegion'");
        target.formRegion = (android.widget.Spinner) view;
        view = finder.findRequiredView(source, R.id.form_city_id, "field 'formCity'");
        target.formCity = (android.widget.Spinner) view;
        view = finder.findRequiredView(source, R.id.form_address, "field 'formAddress'");
        target.formAddress = (android.widget.EditText) view;
        // buildParams reads this field through isChecked, so the layout element must stay a
        // CheckBox for both the cast and that call to work.
        view = finder.findRequiredView(source, R.id.form_guarantee, "field 'formGuarantee'");
        target.formGuarantee = (android.widget.CheckBox) view;
        view = finder.findRequiredView(source, R.id.form_comment, "field 'formComment'");
        target.formComment = (android.widget.EditText) view;
    }

    /**
     * Drops every reference that inject set, in the same field order, so the fragment keeps no
     * widgets of a destroyed view. Any fragment code that reads these fields after reset sees
     * null.
     */
    public static void reset(kz.lanlenex.kazpost.app.post.CourierFragment target) {
        target.progressBar = null;
        target.scrollView = null;
        target.send = null;
        target.callCenterNumber = null;
        target.formPostType = null;
        target.formPostCount = null;
        target.formPostLength = null;
        target.formPostHeight = null;
        target.formPostWidth = null;
        target.formPostWeight = null;
        target.formPayment = null;
        target.formDate = null;
        target.formTime = null;
        target.formUserType = null;
        target.formCompany = null;
        target.formSurname = null;
        target.formName = null;
        target.formLastName = null;
        target.formEmail = null;
        target.formPhone = null;
        target.formRegion = null;
        target.formCity = null;
        target.formAddress = null;
        target.formGuarantee = null;
        target.formComment = null;
    }
}
