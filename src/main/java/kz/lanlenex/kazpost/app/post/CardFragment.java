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
 * Form fragment for a card request. It owns the validator and also receives its callbacks a and
 * d_. The form fields are usable only while the view is injected.
 */
public class CardFragment extends Fragment implements com.mobsandgeeks.saripaar.ab {
    private final String statusKey = "status";
    @InjectView(R.id.activity_bar) SmoothProgressBar progressBar;
    @InjectView(R.id.post_scroll) ScrollView scrollView;
    @InjectView(R.id.form_send) Button send;
    @com.mobsandgeeks.saripaar.annotation.h(a = 1, d = R.string.alert_spinner)
    @InjectView(R.id.form_card_type) Spinner formCardType;
    @com.mobsandgeeks.saripaar.annotation.h(a = 2, d = R.string.alert_spinner)
    @InjectView(R.id.form_card_system) Spinner formCardSystem;
    @InjectView(R.id.form_region_id) Spinner formRegion;
    @com.mobsandgeeks.saripaar.annotation.i(a = 4, b = 6, c = 6, f = R.string.alert_invalid)
    @InjectView(R.id.form_post_office) EditText formPostCode;
    @com.mobsandgeeks.saripaar.annotation.g(a = 5, d = R.string.alert_empty)
    @InjectView(R.id.form_code_word) EditText formCodeWord;
    @com.mobsandgeeks.saripaar.annotation.h(a = 6, d = R.string.alert_spinner)
    @InjectView(R.id.form_sex) Spinner formSex;
    /**
     * Accepts dd/MM/yyyy with day 01-31, month 01-12 and year 1900-2099, e.g. "07/03/1985".
     * "7/3/1985" fails because the leading zeros are required.
     */
    @com.mobsandgeeks.saripaar.annotation.f(a = 7, b = "^(0[1-9]|[12][0-9]|3[01])[/](0[1-9]|1[012])[/](19|20)\\d\\d$", f = R.string.alert_invalid)
    @InjectView(R.id.form_birth_date) EditText formBirth;
    @com.mobsandgeeks.saripaar.annotation.h(a = 8, d = R.string.alert_spinner)
    @InjectView(R.id.form_family_status) Spinner formFamily;
    @com.mobsandgeeks.saripaar.annotation.g(a = 9, d = R.string.alert_empty)
    @InjectView(R.id.form_second_name) EditText formSurname;
    @com.mobsandgeeks.saripaar.annotation.g(a = 10, d = R.string.alert_empty)
    @InjectView(R.id.form_first_name) EditText formName;
    @InjectView(R.id.form_last_name) EditText formLastName;
    @com.mobsandgeeks.saripaar.annotation.f(a = 11,
            b = "^[a-zA-Z]+")
    @InjectView(R.id.form_id_second_name) EditText formSurnameLatin;
    @com.mobsandgeeks.saripaar.annotation.f(a = 12,
            b = "^[a-zA-Z]+")
    @InjectView(R.id.form_id_first_name) EditText formNameLatin;
    @com.mobsandgeeks.saripaar.annotation.h(a = 13, d = R.string.alert_spinner)
    @InjectView(R.id.form_id_type) Spinner formDocType;
    @com.mobsandgeeks.saripaar.annotation.g(a = 14, d = R.string.alert_empty)
    @InjectView(R.id.form_id_number) EditText formDocNumber;
    /**
     * Same date pattern as formBirth, so both pickers must write dd/MM/yyyy.
     */
    @com.mobsandgeeks.saripaar.annotation.f(a = 15, b = "^(0[1-9]|[12][0-9]|3[01])[/](0[1-9]|1[012])[/](19|20)\\d\\d$", f = R.string.alert_invalid)
    @InjectView(R.id.form_id_create_date) EditText formDocDate;
    @com.mobsandgeeks.saripaar.annotation.g(a = 16, d = R.string.alert_empty)
    @InjectView(R.id.form_creator_name) EditText formDocIssue;
    @com.mobsandgeeks.saripaar.annotation.i(a = 17, c = 12, f = R.string.alert_invalid)
    @InjectView(R.id.form_iin_number) EditText formIIN;
    @com.mobsandgeeks.saripaar.annotation.g(a = 18, d = R.string.alert_empty)
    @InjectView(R.id.form_registration_address) EditText formAddressRegistration;
    @com.mobsandgeeks.saripaar.annotation.g(a = 19, d = R.string.alert_empty)
    @InjectView(R.id.form_living_address) EditText formAddressResidence;
    /**
     * Accepts "+7" followed by 3 to 10 digits. "+7701" passes, while "87011234567" or a value with
     * spaces fails.
     */
    @com.mobsandgeeks.saripaar.annotation.f(a = 20, b = "^\\+7\\d{3,10}$", f = R.string.alert_invalid)
    @InjectView(R.id.form_phone) EditText formPhoneHome;
    @com.mobsandgeeks.saripaar.annotation.f(a = 21, b = "^\\+7\\d{3,10}$", f = R.string.alert_invalid)
    @InjectView(R.id.form_mobile_phone) EditText formPhoneMobile;
    @com.mobsandgeeks.saripaar.annotation.g(a = 24, d = R.string.alert_empty)
    @com.mobsandgeeks.saripaar.annotation.c(a = 25, c = R.string.alert_email)
    @InjectView(R.id.form_email) EditText formEmail;
    @com.mobsandgeeks.saripaar.annotation.a_2(a = 26, d = R.string.request_confirm)
    @InjectView(R.id.form_confirm) CheckBox confirm;
    com.mobsandgeeks.saripaar.x validator;
    @InjectView(R.id.call_center_number) TextView callCenterNumber;

    public CardFragment() {
    }

    public static Fragment newInstance() {
        return new CardFragment();
    }

    private void bindFindButton(View view) {
        view.findViewById(R.id.form_find).setOnClickListener(new OpenPostalFormListener(this));
    }

    /**
     * Posts params to the card-message path, resolved through ServiceUrl against the activity. The
     * reply is handled by CardResponseHandler.
     */
    private void submitRequest(RequestParams params) {
        com.loopj.android.http.b_2 client = new com.loopj.android.http.b_2();
        String url = ServiceUrl.buildUrl(getActivity(),
                "/services/card/message/create");

        client.b(getActivity(), url, params,
                new CardResponseHandler(this));
    }

    /**
     * Every value is read from the views at call time. The keys are the server's parameter names,
     * so renaming one changes the request even though the form stays the same.
     */
    private RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        params.a("successUrl",
                "http://www.delivery.example/ru/api/success/");
        params.a("errorUrl",
                "http://www.delivery.example/ru/api/error/");

        params.a("card_type_id", FormFieldHelper.getSpinnerValue(formCardType));
        params.a("card_system_id", FormFieldHelper.getSpinnerValue(formCardSystem));
        params.a("region_id", FormFieldHelper.getSpinnerValue(formRegion));
        params.a("post_office", FormFieldHelper.getText(formPostCode));
        params.a("code_word", FormFieldHelper.getText(formCodeWord));
        params.a("sex_id", FormFieldHelper.getSpinnerValue(formSex));
        params.a("birth_date", FormFieldHelper.getText(formBirth));
        params.a("family_status_id", FormFieldHelper.getSpinnerValue(formFamily));
        params.a("second_name", FormFieldHelper.getText(formSurname));
        params.a("profile_id", FormFieldHelper.getText(formName));
        params.a("last_name", FormFieldHelper.getText(formLastName));
        params.a("id_second_name", FormFieldHelper.getText(formSurnameLatin));
        params.a("id_first_name", FormFieldHelper.getText(formNameLatin));
        params.a("id_type_id", FormFieldHelper.getSpinnerValue(formDocType));
        params.a("id_number", FormFieldHelper.getText(formDocNumber));
        params.a("id_create_date", FormFieldHelper.getText(formDocDate));
        params.a("id_creator_name", FormFieldHelper.getText(formDocIssue));
        params.a("id_iin_number", FormFieldHelper.getText(formIIN));
        params.a("registration_address", FormFieldHelper.getText(formAddressRegistration));
        params.a("living_address", FormFieldHelper.getText(formAddressResidence));
        params.a("user_id", FormFieldHelper.getText(formEmail));

        // Phones are validated with their "+7" prefix but sent after stripLeadingChars, not as
        // typed.
        String phoneHome = FormFieldHelper.getText(formPhoneHome);
        String phoneMobile = FormFieldHelper.getText(formPhoneMobile);
        params.a("phone", FormFieldHelper.stripLeadingChars(phoneHome));
        params.a("mobile_phone", FormFieldHelper.stripLeadingChars(phoneMobile));

        return params;
    }

    @Override
    public void a(View failedView, com.mobsandgeeks.saripaar.c<?> failedRule) {
        String message = failedRule.a();
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            FormFieldHelper.setSpinnerError(failedView, message);
            b.a.a.a.a.d.a(getActivity(), message, b.a.a.a.a.i.a).b();
            FormFieldHelper.scrollToView(failedView, scrollView);
        }
    }

    @Override
    public void d_() {
        RequestParams params = buildRequestParams();
        submitRequest(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView has run, so the annotated fields are still null
        // at this point.
        validator = new com.mobsandgeeks.saripaar.x(this);
        validator.a(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_card, container, false);
        ButterKnife.inject(this, view);

        // Make the call-center number inside the text clickable
        String callCenter = getResources().getString(R.string.faq_call);
        SpannableString spannableString = new SpannableString(callCenter);
        // The span starts at the first '1' in faq_call and ends two characters past its first '9'.
        // The string must contain both digits, with the '1' first, or setSpan rejects the range.
        // For example, '1' at index 10 and '9' at 14 gives the span 10..16.
        spannableString.setSpan(new CallCenterSpan(this),
                callCenter.indexOf("1"),
                callCenter.indexOf("9") + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        callCenterNumber.setText(spannableString);
        // Without LinkMovementMethod the span is drawn but taps never reach it.
        callCenterNumber.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the injected fields are already set when the helper fills
        // them.
        super.onViewCreated(view, savedInstanceState);
        FormFieldHelper formHelper = new FormFieldHelper(getActivity(), view);

        formHelper.populateFromResource(formCardType, R.array.form_card_type);
        formHelper.populateFromResource(formCardSystem, R.array.form_card_system);
        formHelper.populateFromResource(formSex, R.array.form_sex);
        formHelper.populateFromResource(formFamily, R.array.form_family);
        formHelper.populateFromResource(formDocType, R.array.form_document);
        // Regions come from the helper rather than from a string array like the other spinners.
        formHelper.populateRegions(formRegion, null);
        formHelper.attachDatePicker(formBirth, getFragmentManager());
        formHelper.attachDatePicker(formDocDate, getFragmentManager());
        formHelper.addPhonePrefix(formPhoneHome);
        formHelper.addPhonePrefix(formPhoneMobile);

        bindFindButton(view);

        send = (Button) view.findViewById(R.id.form_send);
        send.setOnClickListener(new CardSubmitListener(this));
    }
}
