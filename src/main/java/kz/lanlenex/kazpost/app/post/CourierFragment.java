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
import com.loopj.android.http.b_2;
import com.mobsandgeeks.saripaar.ab;
import com.mobsandgeeks.saripaar.annotation.NumberRule;
import com.mobsandgeeks.saripaar.annotation.NumberRule.NumberType;
import com.mobsandgeeks.saripaar.annotation.f;
import com.mobsandgeeks.saripaar.annotation.g;
import com.mobsandgeeks.saripaar.annotation.h;
import com.mobsandgeeks.saripaar.x;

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

/**
 * Validation rules below run through the annotations on each field; spinners use the spinner rule,
 * text fields the empty and format rules.
 */
public class CourierFragment extends Fragment
        implements AdapterView.OnItemSelectedListener, ab {

    public static final String SUCCESS_URL = "http://www.parcel.example/ru/api/success/";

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

    @InjectView(R.id.form_post_type)
    @h(a = 1, d = R.string.alert_spinner)
    Spinner formPostType;

    @InjectView(R.id.form_post_count)
    @g(a = 2, d = R.string.alert_empty)
    @NumberRule(a = 3, b = NumberType.INTEGER, c = 0, g = R.string.alert_invalid)
    EditText formPostCount;

    @InjectView(R.id.form_post_l)
    @g(a = 4, d = R.string.alert_empty)
    @NumberRule(a = 5, b = NumberType.INTEGER, c = 0, g = R.string.alert_invalid)
    EditText formPostLength;

    @InjectView(R.id.form_post_h)
    @g(a = 6, d = R.string.alert_empty)
    @NumberRule(a = 7, b = NumberType.INTEGER, c = 0, g = R.string.alert_invalid)
    EditText formPostHeight;

    @InjectView(R.id.form_post_w)
    @g(a = 8, d = R.string.alert_empty)
    @NumberRule(a = 9, b = NumberType.INTEGER, c = 0, g = R.string.alert_invalid)
    EditText formPostWidth;

    @InjectView(R.id.form_post_weight)
    @g(a = 10, d = R.string.alert_empty)
    @NumberRule(a = 11, b = NumberType.INTEGER, c = 0, g = R.string.alert_invalid)
    EditText formPostWeight;

    @InjectView(R.id.form_payment_type)
    @h(a = 12, d = R.string.alert_spinner)
    Spinner formPayment;

    /**
     * Accepts dd/mm/yyyy with day 01-31, month 01-12 and a year starting 19 or 20; day and month
     * are not checked against each other, so 31/02 passes.
     */
    @InjectView(R.id.form_courier_time)
    @g(a = 13, d = R.string.alert_empty)
    @f(a = 14, b = "^(0[1-9]|[12][0-9]|3[01])[/](0[1-9]|1[012])[/](19|20)\\d\\d$", f = R.string.alert_spinner)
    EditText formDate;

    @InjectView(R.id.form_time)
    @h(a = 15, d = R.string.alert_spinner)
    Spinner formTime;

    @InjectView(R.id.form_user_type)
    @h(a = 16, d = R.string.alert_spinner)
    Spinner formUserType;

    /**
     * No rule, so the company may be empty even when user type 2 is chosen.
     */
    @InjectView(R.id.form_company)
    EditText formCompany;

    @InjectView(R.id.form_second_name)
    @g(a = 17, d = R.string.alert_empty)
    EditText formSurname;

    @InjectView(R.id.form_first_name)
    @g(a = 18, d = R.string.alert_empty)
    EditText formName;

    @InjectView(R.id.form_last_name)
    @g(a = 19, d = R.string.alert_empty)
    EditText formLastName;

    @InjectView(R.id.form_email)
    @g(a = 20, d = R.string.alert_empty)
    @com.mobsandgeeks.saripaar.annotation.c(a = 21, c = R.string.alert_email)
    EditText formEmail;

    /**
     * Must be "+7" followed by 3 to 10 digits, with nothing else.
     */
    @InjectView(R.id.form_phone)
    @g(a = 22, d = R.string.alert_empty)
    @f(a = 23, b = "^\\+7\\d{3,10}$", f = R.string.alert_invalid)
    EditText formPhone;

    /**
     * No rule on the region; a city must still be chosen through the spinner rule on formCity.
     */
    @InjectView(R.id.form_region_id)
    Spinner formRegion;

    @InjectView(R.id.form_city_id)
    @h(a = 25, d = R.string.alert_spinner)
    Spinner formCity;

    @InjectView(R.id.form_address)
    @g(a = 26, d = R.string.alert_empty)
    EditText formAddress;

    @InjectView(R.id.form_guarantee)
    CheckBox formGuarantee;

    @InjectView(R.id.form_comment)
    @g(a = 27, d = R.string.alert_empty)
    EditText formComment;

    x validator;

    private List<Address> addresses;
    private ArrayAdapter<Address> cityAdapter;

    public static Fragment newInstance() {
        return new CourierFragment();
    }

    /**
     * Send message to Post via API
     *
     * @param params POST parameters
     */
    private void sendMessage(RequestParams params){
        // A new client is created for every request.
        b_2 client = new b_2();

        String url = ServiceUrl.buildUrl(getActivity(), "/services/courier/message/create");
        client.b(getActivity(), url, params, new CourierResponseHandler(this));
    }

    private void loadCities(String regionId){
        final b_2 client = new b_2();

        String url = ServiceUrl.buildUrl(getActivity(), "/catalog/city/" + regionId);
        client.a(getActivity(), url, new CourierCountriesHandler(this));
    }

    // Lets the city response handler hand over the loaded list
    static void onCitiesLoaded(CourierFragment fragment, JSONArray cities) {
        fragment.updateCities(cities);
    }

    /**
     * Populate address list adapter
     *
     * @param cities JSON array from API
     */
    private void updateCities(JSONArray cities) {
        // Index 0 always holds the hint entry added in onCreate, so the list is never empty here;
        // keeping it means each region change replaces the cities instead of appending to them.
        Address placeholder = addresses.get(0);

        addresses.clear();
        addresses.add(placeholder);

        for (int i = 0; i < cities.length(); i++) {
            // A city without "id" or "title_ru" is skipped and the rest still load.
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

        // The adapter wraps this same list, so in-place changes show only after this notify.
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Get form field values and populate POST parameters
     *
     * @return RequestParams
     */
    private RequestParams buildParams() {
        RequestParams params = new RequestParams();

        String postType = FormFieldHelper.readSpinnerValue(formPostType);
        String paymentType = FormFieldHelper.readSpinnerValue(formPayment);
        String dateStamp = FormFieldHelper.readViewText(formDate);
        String timeStamp = FormFieldHelper.readSpinnerValue(formTime);
        String userTypeString = FormFieldHelper.readSpinnerValue(formUserType);
        String regionId = FormFieldHelper.readSpinnerValue(formRegion);
        String cityId = FormFieldHelper.readSpinnerValue(formCity);
        String phone = FormFieldHelper.readViewText(formPhone);

        int userType = Integer.valueOf(userTypeString);
        // User type 2 is the only one that sends a company name; every other type sends an empty
        // string even if the field holds text.
        String company = (userType == 2) ? FormFieldHelper.readViewText(formCompany) : "";

        params.a(KEY_SUCCESS_URL, SUCCESS_URL);
        params.a(KEY_STATUS, "new");
        params.a(KEY_POST_TYPE, postType);
        params.a(KEY_POST_COUNT, FormFieldHelper.readViewText(formPostCount));
        params.a(KEY_POST_LENGTH, FormFieldHelper.readViewText(formPostLength));
        params.a(KEY_POST_HEIGHT, FormFieldHelper.readViewText(formPostHeight));
        params.a(KEY_POST_WIDTH, FormFieldHelper.readViewText(formPostWidth));
        params.a(KEY_POST_WEIGHT, FormFieldHelper.readViewText(formPostWeight));
        params.a(KEY_PAYMENT_TYPE, paymentType);
        params.a(KEY_COURIER_TIME, dateStamp);
        // Only the leading number of the chosen time slot is sent as the hour.
        params.a(KEY_HOUR, FormFieldHelper.parseLeadingNumber(timeStamp));
        // The server value is one less than the spinner value, so spinner value 2 is sent as 1.
        // The spinner value must be numeric or Integer.valueOf throws before anything is sent.
        params.a(KEY_USER_TYPE, userType - 1);
        params.a(KEY_COMPANY, company);
        // Keys follow the API, not the field names: profile_id gets the first name, user_id the
        // e-mail, and firstname is always sent empty.
        params.a(KEY_PROFILE_ID, FormFieldHelper.readViewText(formName));
        params.a(KEY_SECOND_NAME, FormFieldHelper.readViewText(formSurname));
        params.a(KEY_LAST_NAME, FormFieldHelper.readViewText(formLastName));
        params.a(KEY_USER_ID, FormFieldHelper.readViewText(formEmail));
        params.a(KEY_REGION_ID, regionId);
        params.a(KEY_CITY_ID, cityId);
        params.a(KEY_ADDRESS, FormFieldHelper.readViewText(formAddress));
        params.a(KEY_CONTENT, FormFieldHelper.readViewText(formComment));
        // The validated phone starts with "+7"; leading characters are stripped before sending.
        params.a(KEY_PHONE, FormFieldHelper.stripLeadingChars(phone));
        // The guarantee flag is sent as "1" or "0", never as a boolean.
        params.a(KEY_GUARANTY, formGuarantee.isChecked() ? "1" : "0");
        params.a(KEY_FIRST_NAME, "");

        return params;
    }

    @Override
    public void a(View failedView, com.mobsandgeeks.saripaar.c<?> failedRule) {
        final String message = failedRule.a();

        // Text fields get focus and an inline error; other views such as spinners get a spinner
        // error and a popup message, then are scrolled into view.
        if(failedView instanceof EditText) {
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
        sendMessage(buildParams());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        validator = new x(this);
        validator.a(this);

        // Placeholder city with id 0; updateCities relies on it staying at index 0.
        addresses = new ArrayList<>();
        addresses.add(new Address(0, getString(R.string.hint_city)));

        cityAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_spinner_item, addresses);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_courier, container, false);
        ButterKnife.inject(this, view);

        String call = getResources().getString(R.string.faq_call);
        Spannable span = new SpannableString(call);

        // The span runs from the first "1" to one character past the first "9"; for "ab1x9yz" that
        // is 2..6, covering "1x9y". faq_call must contain both characters with one more after the
        // "9", or setSpan gets an invalid range.
        span.setSpan(new CallCenterSpan(this),
                call.indexOf("1"), call.indexOf("9") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        callCenterNumber.setText(span);
        callCenterNumber.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
        // Spinner items must be Address; each selection requests the cities of that region id.
        Address address = (Address) spinner.getItemAtPosition(position);
        String regionId = String.valueOf(address.getId());

        loadCities(regionId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FormFieldHelper helper = new FormFieldHelper(getActivity(), view);
        helper.populateFromResource(formPostType, R.array.form_post_type);
        helper.populateFromResource(formPayment, R.array.form_payment_type);
        helper.populateFromResource(formUserType, R.array.form_user_type);
        helper.populateFromResource(formTime, R.array.form_time);

        helper.populateRegions(formRegion, this);
        helper.addPhonePrefix(formPhone);

        helper.attachDatePicker(formDate, getFragmentManager());

        // cityAdapter already exists because onCreate runs before the view is built.
        formCity.setAdapter(cityAdapter);
        formUserType.setOnItemSelectedListener(new CourierCompanyToggleListener(this));
        send.setOnClickListener(new CourierSubmitListener(this));
    }
}
