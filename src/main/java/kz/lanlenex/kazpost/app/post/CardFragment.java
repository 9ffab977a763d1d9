/*
 * Shows a card request form, checks it with Saripaar and posts it to the card service. onCreate
 * builds the Validator with this fragment as both controller and listener. onCreateView inflates
 * the layout, injects the widgets and makes the call-center number clickable. onViewCreated fills
 * the spinners, attaches date pickers and phone prefixes, and wires the find and send buttons. A
 * passing validation reaches onValidationSucceeded, which copies the fields into RequestParams and
 * posts them; a failure reaches onValidationFailed, which marks the offending widget.
 */
package kz.lanlenex.kazpost.app.post;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.config.ServiceUrl;
import kz.lanlenex.kazpost.util.FormFieldHelper;

/**
 * Form fragment for a card request. It owns the validator and also receives its callbacks onValidationFailed and
 * onValidationSucceeded. The form fields are usable only while the view is injected.
 */
public class CardFragment extends Fragment implements com.mobsandgeeks.saripaar.Validator.ValidationListener {
    private final String statusKey = "status";
    @InjectView(R.id.activity_bar) SmoothProgressBar progressBar;
    @InjectView(R.id.post_scroll) ScrollView scrollView;
    @InjectView(R.id.form_send) Button send;
    /**
     * Saripaar applies rules in ascending order value. The numbers here have gaps, so only their
     * relative order matters. onValidationFailed receives a single view and rule, and with default
     * settings Select rejects a spinner still on its first item.
     */
    @com.mobsandgeeks.saripaar.annotation.Select(order = 1, messageResId = R.string.alert_spinner)
    @InjectView(R.id.form_card_type) Spinner formCardType;
    @com.mobsandgeeks.saripaar.annotation.Select(order = 2, messageResId = R.string.alert_spinner)
    @InjectView(R.id.form_card_system) Spinner formCardSystem;
    /**
     * The region spinner has no rule, so any selection is accepted and sent.
     */
    @InjectView(R.id.form_region_id) Spinner formRegion;
    /**
     * minLength and maxLength are both 6, so the post-office code must be exactly six characters
     * long.
     */
    @com.mobsandgeeks.saripaar.annotation.TextRule(order = 4, minLength = 6, maxLength = 6, messageResId = R.string.alert_invalid)
    @InjectView(R.id.form_post_office) EditText formPostCode;
    @com.mobsandgeeks.saripaar.annotation.Required(order = 5, messageResId = R.string.alert_empty)
    @InjectView(R.id.form_code_word) EditText formCodeWord;
    @com.mobsandgeeks.saripaar.annotation.Select(order = 6, messageResId = R.string.alert_spinner)
    @InjectView(R.id.form_sex) Spinner formSex;
    /**
     * Accepts dd/mm/yyyy with day 01–31, month 01–12 and a year from 1900 to 2099. Day and month
     * are matched independently, so 31/02/2001 matches. 1/2/2001 does not, because each part needs
     * its leading zero.
     */
    @com.mobsandgeeks.saripaar.annotation.Regex(order = 7, pattern = "^(0[1-9]|[12][0-9]|3[01])[/](0[1-9]|1[012])[/](19|20)\\d\\d$", messageResId = R.string.alert_invalid)
    @InjectView(R.id.form_birth_date) EditText formBirth;
    @com.mobsandgeeks.saripaar.annotation.Select(order = 8, messageResId = R.string.alert_spinner)
    @InjectView(R.id.form_family_status) Spinner formFamily;
    @com.mobsandgeeks.saripaar.annotation.Required(order = 9, messageResId = R.string.alert_empty)
    @InjectView(R.id.form_second_name) EditText formSurname;
    @com.mobsandgeeks.saripaar.annotation.Required(order = 10, messageResId = R.string.alert_empty)
    @InjectView(R.id.form_first_name) EditText formName;
    /**
     * The last name has no rule and may be left empty.
     */
    @InjectView(R.id.form_last_name) EditText formLastName;
    /**
     * Neither Latin-name rule gives a messageResId, so its failure text is the library's own
     * default message.
     */
    @com.mobsandgeeks.saripaar.annotation.Regex(order = 11,
            pattern = "^[a-zA-Z]+")
    @InjectView(R.id.form_id_second_name) EditText formSurnameLatin;
    @com.mobsandgeeks.saripaar.annotation.Regex(order = 12,
            pattern = "^[a-zA-Z]+")
    @InjectView(R.id.form_id_first_name) EditText formNameLatin;
    @com.mobsandgeeks.saripaar.annotation.Select(order = 13, messageResId = R.string.alert_spinner)
    @InjectView(R.id.form_id_type) Spinner formDocType;
    @com.mobsandgeeks.saripaar.annotation.Required(order = 14, messageResId = R.string.alert_empty)
    @InjectView(R.id.form_id_number) EditText formDocNumber;
    @com.mobsandgeeks.saripaar.annotation.Regex(order = 15, pattern = "^(0[1-9]|[12][0-9]|3[01])[/](0[1-9]|1[012])[/](19|20)\\d\\d$", messageResId = R.string.alert_invalid)
    @InjectView(R.id.form_id_create_date) EditText formDocDate;
    @com.mobsandgeeks.saripaar.annotation.Required(order = 16, messageResId = R.string.alert_empty)
    @InjectView(R.id.form_creator_name) EditText formDocIssue;
    /**
     * Only a maximum of 12 characters is set; no minimum length is given.
     */
    @com.mobsandgeeks.saripaar.annotation.TextRule(order = 17, maxLength = 12, messageResId = R.string.alert_invalid)
    @InjectView(R.id.form_iin_number) EditText formIIN;
    @com.mobsandgeeks.saripaar.annotation.Required(order = 18, messageResId = R.string.alert_empty)
    @InjectView(R.id.form_registration_address) EditText formAddressRegistration;
    @com.mobsandgeeks.saripaar.annotation.Required(order = 19, messageResId = R.string.alert_empty)
    @InjectView(R.id.form_living_address) EditText formAddressResidence;
    /**
     * The number must be +7 followed by 3 to 10 digits. For example, +77011234567 has ten digits
     * after the prefix and passes, while +7 701 fails on the space.
     */
    @com.mobsandgeeks.saripaar.annotation.Regex(order = 20, pattern = "^\\+7\\d{3,10}$", messageResId = R.string.alert_invalid)
    @InjectView(R.id.form_phone) EditText formPhoneHome;
    @com.mobsandgeeks.saripaar.annotation.Regex(order = 21, pattern = "^\\+7\\d{3,10}$", messageResId = R.string.alert_invalid)
    @InjectView(R.id.form_mobile_phone) EditText formPhoneMobile;
    /**
     * Two rules apply to this field. Required at 24 catches an empty field first, and Email at 25
     * then checks the format.
     */
    @com.mobsandgeeks.saripaar.annotation.Required(order = 24, messageResId = R.string.alert_empty)
    @com.mobsandgeeks.saripaar.annotation.Email(order = 25, messageResId = R.string.alert_email)
    @InjectView(R.id.form_email) EditText formEmail;
    /**
     * This checkbox is not an EditText, so its failure goes through the non-EditText branch of
     * onValidationFailed.
     */
    @com.mobsandgeeks.saripaar.annotation.Checked(order = 26, messageResId = R.string.request_confirm)
    @InjectView(R.id.form_confirm) CheckBox confirm;
    /**
     * Created once per fragment instance in onCreate, before any widget exists.
     */
    com.mobsandgeeks.saripaar.Validator validator;
    @InjectView(R.id.call_center_number) TextView callCenterNumber;

    public CardFragment() {
    }

    public static Fragment newInstance() {
        return new CardFragment();
    }

    /**
     * The find button is looked up by id, not injected, so it has no field and reset never touches
     * it. OpenPostalFormListener receives this fragment.
     */
    private void bindFindButton(View view) {
        view.findViewById(R.id.form_find).setOnClickListener(new OpenPostalFormListener(this));
    }

    /**
     * A new AsyncHttpClient is built for each call. The URL comes from ServiceUrl.buildUrl for the
     * create path, and CardResponseHandler receives this fragment to act on the reply.
     */
    private void submitRequest(RequestParams params) {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        String url = ServiceUrl.buildUrl(getActivity(),
                "/services/card/message/create");

        client.post(getActivity(), url, params,
                new CardResponseHandler(this));
    }

    /**
     * Every value is read as text through FormFieldHelper.readViewText, which handles both
     * spinners and edit texts. Insertion order into params does not matter; the keys are fixed
     * strings and the two callback URLs are constants.
     */
    private RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        params.put("successUrl",
                "http://www.delivery.example/ru/api/success/");
        params.put("errorUrl",
                "http://www.delivery.example/ru/api/error/");

        params.put("card_type_id", FormFieldHelper.readViewText(formCardType));
        params.put("card_system_id", FormFieldHelper.readViewText(formCardSystem));
        params.put("region_id", FormFieldHelper.readViewText(formRegion));
        params.put("post_office", FormFieldHelper.readViewText(formPostCode));
        params.put("code_word", FormFieldHelper.readViewText(formCodeWord));
        params.put("sex_id", FormFieldHelper.readViewText(formSex));
        params.put("birth_date", FormFieldHelper.readViewText(formBirth));
        params.put("family_status_id", FormFieldHelper.readViewText(formFamily));
        params.put("second_name", FormFieldHelper.readViewText(formSurname));
        params.put("profile_id", FormFieldHelper.readViewText(formName));
        params.put("last_name", FormFieldHelper.readViewText(formLastName));
        params.put("id_second_name", FormFieldHelper.readViewText(formSurnameLatin));
        params.put("id_first_name", FormFieldHelper.readViewText(formNameLatin));
        params.put("id_type_id", FormFieldHelper.readViewText(formDocType));
        params.put("id_number", FormFieldHelper.readViewText(formDocNumber));
        params.put("id_create_date", FormFieldHelper.readViewText(formDocDate));
        params.put("id_creator_name", FormFieldHelper.readViewText(formDocIssue));
        params.put("id_iin_number", FormFieldHelper.readViewText(formIIN));
        params.put("registration_address", FormFieldHelper.readViewText(formAddressRegistration));
        params.put("living_address", FormFieldHelper.readViewText(formAddressResidence));
        params.put("user_id", FormFieldHelper.readViewText(formEmail));

        // Only the phone values pass through stripLeadingChars. What is posted is therefore the
        // helper's output, not the exact text the phone regex checked.
        String phoneHome = FormFieldHelper.readViewText(formPhoneHome);
        String phoneMobile = FormFieldHelper.readViewText(formPhoneMobile);
        params.put("phone", FormFieldHelper.stripLeadingChars(phoneHome));
        params.put("mobile_phone", FormFieldHelper.stripLeadingChars(phoneMobile));

        return params;
    }

    @Override
    public void onValidationFailed(View failedView, com.mobsandgeeks.saripaar.Rule<?> failedRule) {
        // The message comes from the rule's messageResId, or from the library default for the
        // Latin-name rules.
        String message = failedRule.getFailureMessage();
        // An EditText takes focus and shows its inline error. Every other view, which here means
        // the spinners and the confirm checkbox, is marked by the helper, announced with a Crouton
        // alert, and scrolled into sight within scrollView.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            FormFieldHelper.setSpinnerError(failedView, message);
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(getActivity(), message, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
            FormFieldHelper.scrollToView(failedView, scrollView);
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Runs only after every rule has passed. The values are read from the widgets at this
        // moment, so edits made after validation but before this call would be sent.
        RequestParams params = buildRequestParams();
        submitRequest(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Validator receives the fragment, not its views, so validation must not run until
        // onCreateView has injected the annotated fields.
        validator = new com.mobsandgeeks.saripaar.Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_form_card, container, false);
        ButterKnife.inject(this, view);

        // Make the call-center number inside the text clickable
        String callCenter = getResources().getString(R.string.faq_call);
        SpannableString spannableString = new SpannableString(callCenter);
        // The span starts at the first '1' and ends one character past the first '9'. If the first
        // '1' sits at index 10 and the first '9' at index 17, the end is 17 + 2 = 19, covering
        // indexes 10 to 18. A string lacking either digit yields -1 from indexOf, and setSpan then
        // throws.
        spannableString.setSpan(new CallCenterSpan(this),
                callCenter.indexOf("1"),
                callCenter.indexOf("9") + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        callCenterNumber.setText(spannableString);
        // LinkMovementMethod lets the TextView pass touches on to the span; without it the number
        // is not clickable.
        callCenterNumber.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FormFieldHelper formHelper = new FormFieldHelper(getActivity(), view);

        formHelper.populateFromResource(formCardType, R.array.form_card_type);
        formHelper.populateFromResource(formCardSystem, R.array.form_card_system);
        formHelper.populateFromResource(formSex, R.array.form_sex);
        formHelper.populateFromResource(formFamily, R.array.form_family);
        formHelper.populateFromResource(formDocType, R.array.form_document);
        formHelper.populateRegions(formRegion, null);
        // Both date fields get a picker shown through the fragment manager. Their text must still
        // match the dd/mm/yyyy rules above to pass validation.
        formHelper.attachDatePicker(formBirth, getFragmentManager());
        formHelper.attachDatePicker(formDocDate, getFragmentManager());
        formHelper.addPhonePrefix(formPhoneHome);
        formHelper.addPhonePrefix(formPhoneMobile);

        bindFindButton(view);

        send = (Button) view.findViewById(R.id.form_send);
        // send is looked up again by id before the listener is attached. CardSubmitListener
        // receives this fragment and is the click path that leads to validation and submission.
        send.setOnClickListener(new CardSubmitListener(this));
    }
}
