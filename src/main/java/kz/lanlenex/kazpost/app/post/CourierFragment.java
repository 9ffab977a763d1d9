/*
 * Runs a courier pickup request form. Fields are bound from the layout, rules are declared with
 * Saripaar annotations, and spinners are filled in onViewCreated. A region choice reaches
 * onItemSelected, which requests that region's cities; the result comes back through
 * CourierCitiesHandler and onCitiesLoaded into updateCities, which rewrites the shared addresses
 * list behind cityAdapter. Once validation passes, buildParams turns the widget contents into
 * request parameters and sendMessage posts them, with the reply going to CourierResponseHandler.
 * onCreate must run before onViewCreated, because the list and adapter it builds are attached to
 * the city spinner there.
 */
package kz.lanlenex.kazpost.app.post;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.NumberRule;
import com.mobsandgeeks.saripaar.annotation.NumberRule.NumberType;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.Select;
import com.mobsandgeeks.saripaar.Validator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.config.ServiceUrl;
import kz.lanlenex.kazpost.data.model.Address;
import kz.lanlenex.kazpost.util.FormFieldHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourierFragment extends Fragment
        implements AdapterView.OnItemSelectedListener, ValidationListener {

    /**
     * Sent under successUrl in every request that buildParams assembles.
     */
    public static final String SUCCESS_URL = "http://www.parcel.example/ru/api/success/";

    /**
     * Parameter names of the request body; each constant is used once in buildParams.
     */
    public static final String KEY_SUCCESS_URL = "successUrl";
    public static final String KEY_FIRST_NAME = "firstname";
    public static final String KEY_STATUS = "status";
    public static final String KEY_POST_TYPE = "post_type";
    public static final String KEY_POST_COUNT = "posts_count";
    public static final String KEY_POST_LENGTH = "post_l";
    public static final String KEY_POST_HEIGHT = "post_h";
    public static final String KEY_POST_WIDTH = "post_w";
    public static final String KEY_POST_WEIGHT = "post_weight";
    public static final String KEY_PAYMENT_TYPE = "payment_type";
    public static final String KEY_COURIER_TIME = "courier_time";
    public static final String KEY_HOUR = "hour";
    public static final String KEY_USER_TYPE = "user_type";
    public static final String KEY_COMPANY = "company_name";
    public static final String KEY_PROFILE_ID = "profile_id";
    public static final String KEY_SECOND_NAME = "second_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_REGION_ID = "region_id";
    public static final String KEY_CITY_ID = "city_id";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_CONTENT = "content_ru";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_GUARANTY = "is_guaranty";

    @InjectView(R.id.activity_bar)
    SmoothProgressBar progressBar;
    @InjectView(R.id.form_scroll)
    ScrollView scrollView;
    @InjectView(R.id.form_send)
    Button send;

    @InjectView(R.id.call_center_number)
    TextView callCenterNumber;

    /**
     * The order values fix the sequence in which the validator applies the rules, and
     * onValidationFailed receives the view and rule that failed.
     */
    @InjectView(R.id.form_post_type)
    @Select(order = 1, messageResId = R.string.alert_spinner)
    Spinner formPostType;

    /**
     * The field must be non-empty and hold an integer greater than zero: "2" passes, while "0" and
     * "-3" fail the number rule. The next four size and weight fields repeat this pair.
     */
    @InjectView(R.id.form_post_count)
    @Required(order = 2, messageResId = R.string.alert_empty)
    @NumberRule(order = 3, type = NumberType.INTEGER, gt = 0, messageResId = R.string.alert_invalid)
    EditText formPostCount;

    @InjectView(R.id.form_post_l)
    @Required(order = 4, messageResId = R.string.alert_empty)
    @NumberRule(order = 5, type = NumberType.INTEGER, gt = 0, messageResId = R.string.alert_invalid)
    EditText formPostLength;

    @InjectView(R.id.form_post_h)
    @Required(order = 6, messageResId = R.string.alert_empty)
    @NumberRule(order = 7, type = NumberType.INTEGER, gt = 0, messageResId = R.string.alert_invalid)
    EditText formPostHeight;

    @InjectView(R.id.form_post_w)
    @Required(order = 8, messageResId = R.string.alert_empty)
    @NumberRule(order = 9, type = NumberType.INTEGER, gt = 0, messageResId = R.string.alert_invalid)
    EditText formPostWidth;

    @InjectView(R.id.form_post_weight)
    @Required(order = 10, messageResId = R.string.alert_empty)
    @NumberRule(order = 11, type = NumberType.INTEGER, gt = 0, messageResId = R.string.alert_invalid)
    EditText formPostWeight;

    @InjectView(R.id.form_payment_type)
    @Select(order = 12, messageResId = R.string.alert_spinner)
    Spinner formPayment;

    /**
     * Accepts two-digit day 01 to 31, two-digit month 01 to 12 and a four-digit year starting 19
     * or 20, separated by slashes, such as dd/mm/yyyy.
     */
    @InjectView(R.id.form_courier_time)
    @Required(order = 13, messageResId = R.string.alert_empty)
    @Regex(order = 14, pattern = "^(0[1-9]|[12][0-9]|3[01])[/](0[1-9]|1[012])[/](19|20)\\d\\d$", messageResId = R.string.alert_invalid)
    EditText formDate;

    @InjectView(R.id.form_time)
    @Select(order = 15, messageResId = R.string.alert_spinner)
    Spinner formTime;

    @InjectView(R.id.form_user_type)
    @Select(order = 16, messageResId = R.string.alert_spinner)
    Spinner formUserType;

    /**
     * Has no rule, since its text is sent only when the user type is 2.
     */
    @InjectView(R.id.form_company)
    EditText formCompany;

    @InjectView(R.id.form_second_name)
    @Required(order = 17, messageResId = R.string.alert_empty)
    EditText formSurname;

    @InjectView(R.id.form_first_name)
    @Required(order = 18, messageResId = R.string.alert_empty)
    EditText formName;

    @InjectView(R.id.form_last_name)
    @Required(order = 19, messageResId = R.string.alert_empty)
    EditText formLastName;

    @InjectView(R.id.form_email)
    @Required(order = 20, messageResId = R.string.alert_empty)
    @com.mobsandgeeks.saripaar.annotation.Email(order = 21, messageResId = R.string.alert_email)
    EditText formEmail;

    /**
     * Requires "+7" followed by 3 to 10 digits: "+7123" passes, "+71" fails, and so does anything
     * with spaces or dashes.
     */
    @InjectView(R.id.form_phone)
    @Required(order = 22, messageResId = R.string.alert_empty)
    @Regex(order = 23, pattern = "^\\+7\\d{3,10}$", messageResId = R.string.alert_invalid)
    EditText formPhone;

    /**
     * Has no validation rule and is filled by populateRegions in onViewCreated.
     */
    @InjectView(R.id.form_region_id)
    Spinner formRegion;

    @InjectView(R.id.form_city_id)
    @Select(order = 25, messageResId = R.string.alert_spinner)
    Spinner formCity;

    @InjectView(R.id.form_address)
    @Required(order = 26, messageResId = R.string.alert_empty)
    EditText formAddress;

    @InjectView(R.id.form_guarantee)
    CheckBox formGuarantee;

    @InjectView(R.id.form_comment)
    @Required(order = 27, messageResId = R.string.alert_empty)
    EditText formComment;

    /**
     * Built in onCreate over this fragment, so the annotated fields above are what it checks.
     */
    Validator validator;

    /**
     * Backs cityAdapter directly, with index 0 always holding the hint placeholder from onCreate,
     * so changes to this list show in the city spinner once the adapter is notified.
     */
    private List<Address> addresses;
    private ArrayAdapter<Address> cityAdapter;

    /**
     * Takes no arguments bundle, because everything the form needs is loaded at view creation.
     */
    public static Fragment newInstance() {
        return new CourierFragment();
    }

    /**
     * Send message to Post via API
     *
     * @param params POST parameters
     */
    private void sendMessage(RequestParams params){
        // A new client is made per call. The post runs asynchronously, and this method returns
        // before any reply arrives.
        AsyncHttpClient client = new AsyncHttpClient();

        String url = ServiceUrl.buildUrl(getActivity(), "/services/courier/message/create");
        client.post(getActivity(), url, params, new CourierResponseHandler(this));
    }

    private void loadCities(String regionId){
        final AsyncHttpClient client = new AsyncHttpClient();

        // The region id is appended to the path, so region 5 requests "/catalog/city/5".
        // onItemSelected does not skip the placeholder, so position 0 requests its id too.
        String url = ServiceUrl.buildUrl(getActivity(), "/catalog/city/" + regionId);
        client.get(getActivity(), url, new CourierCitiesHandler(this));
    }

    // Lets the city response handler hand over the loaded list
    static void onCitiesLoaded(CourierFragment fragment, JSONArray cities) {
        // Static and package-visible, so the response handler can reach the private updateCities
        // without a public method on the fragment.
        fragment.updateCities(cities);
    }

    /**
     * Populate address list adapter
     *
     * @param cities JSON array from API
     */
    private void updateCities(JSONArray cities) {
        // Requires addresses to be non-empty, which onCreate guarantees. The placeholder is saved
        // so clearing the list keeps it at index 0 for the spinner hint.
        Address placeholder = addresses.get(0);

        addresses.clear();
        addresses.add(placeholder);

        // A city whose JSON lacks id or title_ru throws JSONException, is printed and skipped, so
        // the rest of the array still loads.
        for (int i = 0; i < cities.length(); i++) {
            try {
                JSONObject city = cities.getJSONObject(i);

                String id = city.getString("id");
                String title = city.getString("title_ru");

                Address address = new Address(Integer.valueOf(id), title);
                addresses.add(address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Needed because the adapter holds this same list: without the call, the spinner keeps
        // showing the old cities.
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Get form field values and populate POST parameters
     *
     * @return RequestParams
     */
    private RequestParams buildParams() {
        RequestParams params = new RequestParams();

        String postType = FormFieldHelper.readViewText(formPostType);
        String paymentType = FormFieldHelper.readViewText(formPayment);
        String dateStamp = FormFieldHelper.readViewText(formDate);
        // Takes the spinner item's string directly, and only its leading number is sent as the
        // hour below.
        String timeStamp = formTime.getSelectedItem().toString();
        String userTypeString = FormFieldHelper.readViewText(formUserType);
        String regionId = FormFieldHelper.readViewText(formRegion);
        String cityId = FormFieldHelper.readViewText(formCity);
        String phone = FormFieldHelper.readViewText(formPhone);

        // The user type spinner's text must parse as an integer, or Integer.valueOf throws
        // NumberFormatException and no request is built.
        int userType = Integer.valueOf(userTypeString);
        // Only type 2 carries a company name; every other type sends an empty string.
        String company = (userType == 2) ? FormFieldHelper.readViewText(formCompany) : "";

        params.put(KEY_SUCCESS_URL, SUCCESS_URL);
        params.put(KEY_STATUS, "new");
        params.put(KEY_POST_TYPE, postType);
        params.put(KEY_POST_COUNT, FormFieldHelper.readViewText(formPostCount));
        params.put(KEY_POST_LENGTH, FormFieldHelper.readViewText(formPostLength));
        params.put(KEY_POST_HEIGHT, FormFieldHelper.readViewText(formPostHeight));
        params.put(KEY_POST_WIDTH, FormFieldHelper.readViewText(formPostWidth));
        params.put(KEY_POST_WEIGHT, FormFieldHelper.readViewText(formPostWeight));
        params.put(KEY_PAYMENT_TYPE, paymentType);
        params.put(KEY_COURIER_TIME, dateStamp);
        params.put(KEY_HOUR, FormFieldHelper.parseLeadingNumber(timeStamp));
        // Sent one lower than the spinner value: a selection of 2 is sent as 1, together with the
        // company text.
        params.put(KEY_USER_TYPE, userType - 1);
        params.put(KEY_COMPANY, company);
        // profile_id carries formName's text, user_id the email text, and firstname is sent as an
        // empty string further down.
        params.put(KEY_PROFILE_ID, FormFieldHelper.readViewText(formName));
        params.put(KEY_SECOND_NAME, FormFieldHelper.readViewText(formSurname));
        params.put(KEY_LAST_NAME, FormFieldHelper.readViewText(formLastName));
        params.put(KEY_USER_ID, FormFieldHelper.readViewText(formEmail));
        params.put(KEY_REGION_ID, regionId);
        params.put(KEY_CITY_ID, cityId);
        params.put(KEY_ADDRESS, FormFieldHelper.readViewText(formAddress));
        params.put(KEY_CONTENT, FormFieldHelper.readViewText(formComment));
        params.put(KEY_PHONE, FormFieldHelper.stripLeadingChars(phone));
        // The checkbox becomes the string "1" or "0" rather than a boolean.
        params.put(KEY_GUARANTY, formGuarantee.isChecked() ? "1" : "0");
        params.put(KEY_FIRST_NAME, "");

        return params;
    }

    @Override
    public void onValidationFailed(View failedView, com.mobsandgeeks.saripaar.Rule<?> failedRule) {
        final String message = failedRule.getFailureMessage();

        // Text fields get focus and an inline error. Other views, such as spinners, cannot show
        // one that way, so they get the helper's error, an alert banner and a scroll to bring them
        // into sight.
        if(failedView instanceof EditText) {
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
        // Reached only after every annotated rule has passed, so buildParams can assume the
        // numeric and pattern checks hold.
        sendMessage(buildParams());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        validator = new Validator(this);
        validator.setValidationListener(this);

        // The list gets its placeholder here, before any cities load, so updateCities always finds
        // an entry at index 0.
        addresses = new ArrayList<>();
        addresses.add(new Address(0, getString(R.string.hint_city)));

        cityAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_spinner_item, addresses);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_courier, container, false);
        // Must come before any field access in this fragment, because it fills all the widget
        // fields through the view injector.
        ButterKnife.inject(this, view);

        String call = getResources().getString(R.string.faq_call);
        Spannable span = new SpannableString(call);

        // The clickable range runs from the first "1" to two characters past the first "9". With
        // "1" at index 10 and "9" at 13, it covers indexes 10 to 14, the "9" plus one character
        // after it. If the string lacks a "1", the start is -1 and setSpan throws.
        span.setSpan(new CallCenterSpan(this),
                call.indexOf("1"), call.indexOf("9") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        callCenterNumber.setText(span);
        // Without LinkMovementMethod the span draws but taps never reach CallCenterSpan.
        callCenterNumber.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
        // Casts the selected item to Address, so the spinner this listener is attached to must
        // hold Address items. The user type spinner uses its own listener instead.
        Address address = (Address) spinner.getItemAtPosition(position);
        String regionId = String.valueOf(address.getId());

        loadCities(regionId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the injected spinners and text fields already exist when the
        // helper fills them.
        FormFieldHelper helper = new FormFieldHelper(getActivity(), view);
        helper.populateFromResource(formPostType, R.array.form_post_type);
        helper.populateFromResource(formPayment, R.array.form_payment_type);
        helper.populateFromResource(formUserType, R.array.form_user_type);
        helper.populateFromResource(formTime, R.array.form_time);

        // Passes this fragment along with the region spinner, and region selections end up in
        // onItemSelected.
        helper.populateRegions(formRegion, this);
        helper.addPhonePrefix(formPhone);

        helper.attachDatePicker(formDate, getFragmentManager());

        // Attaches the adapter built in onCreate, so later updateCities calls change this
        // spinner's entries.
        formCity.setAdapter(cityAdapter);
        formUserType.setOnItemSelectedListener(new CourierCompanyToggleListener(this));
        // The submit listener is the entry point to validation; sending happens only through
        // onValidationSucceeded.
        send.setOnClickListener(new CourierSubmitListener(this));
    }
}
