/*
 * Runs the lost-package report form. onCreate builds the Validator and a country list holding a
 * placeholder, then starts CountriesLoadTask. onCreateView binds the widgets and makes the
 * call-center number clickable. onViewCreated adds the date picker, the country adapter and the
 * send listener. A send click runs the Validator, and only onValidationSucceeded builds the
 * parameters and posts them with LostResponseHandler.
 */
package kz.lanlenex.kazpost.app.post;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.Select;
import com.mobsandgeeks.saripaar.Validator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.config.ServiceUrl;
import kz.lanlenex.kazpost.data.model.Country;
import kz.lanlenex.kazpost.util.FormFieldHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lost package fragment
 */
public class LostFragment extends Fragment implements ValidationListener{

    // Validation objects
    Validator validator;

    // Fields
    @InjectView(R.id.form_scroll) ScrollView scrollView;
    @InjectView(R.id.activity_bar)          SmoothProgressBar progressBar;

    /**
     * Rules run in ascending order, so an empty field reports alert_empty before the pattern is
     * tried. AB123456789CD passes and AB12345678CD fails.
     */
    @Regex(order=2, pattern="[A-Za-z]{2}\\d{9}[A-Za-z]{2}", messageResId=R.string.alert_tracking)
    @Required(order=1, messageResId=R.string.alert_empty)             @InjectView(R.id.form_post) EditText formPost;
    /**
     * Accepts dd/mm/yyyy with years 1900 to 2099, such as 15/03/2014. The day is not checked
     * against the month, so 31/02/2014 passes too.
     */
    @Regex(order=4, pattern="^(0[1-9]|[12][0-9]|3[01])[/](0[1-9]|1[012])[/](19|20)\\d\\d$", messageResId=R.string.alert_invalid)
    @Required(order=3, messageResId=R.string.alert_empty)             @InjectView(R.id.form_mailing_date) EditText formDate;
    /**
     * With this rule's default, position 0 counts as no choice, and position 0 is the placeholder
     * added in onCreate.
     */
    @Select(order=5, messageResId=R.string.alert_spinner)           @InjectView(R.id.form_country) Spinner formCountry;
    @Required(order=6, messageResId=R.string.alert_empty)             @InjectView(R.id.form_destination) EditText formDestination;
    @Required(order=7, messageResId=R.string.alert_empty)             @InjectView(R.id.form_name) EditText formName;
    @Required(order=8, messageResId=R.string.alert_empty)             @InjectView(R.id.form_surname) EditText formSurname;
    @Required(order=9, messageResId=R.string.alert_empty)             @InjectView(R.id.form_patronymics) EditText formPatronymics;
    @Required(order=10, messageResId=R.string.alert_empty)            @InjectView(R.id.form_comment) EditText formComment;
    /**
     * The address format is checked only once the field is known to be non-empty.
     */
    @Email(order=12, messageResId=R.string.alert_email)
    @Required(order=11, messageResId=R.string.alert_empty)            @InjectView(R.id.form_email) EditText formEmail;
    @InjectView(R.id.form_send)                 Button send;
    @InjectView(R.id.call_center_number)        TextView callCenterNumber;

    /**
     * Shared by the spinner adapter and addCountries, so loaded countries land in the list the
     * spinner shows. Entry 0 is the placeholder.
     */
    private List<Country> countries;

    final String countryAssetPath = "components/country.json";

    /**
     * Shows the message of the failed rule: text fields get an error on themselves,
     * other fields get a crouton and are scrolled into view.
     *
     * @param view field that failed validation.
     * @param failedRule validation rule that failed.
     */
    @Override
    public void onValidationFailed(View view, com.mobsandgeeks.saripaar.Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        if (view instanceof EditText) {
            // Focus comes first so that the error set next is shown on this field.
            view.requestFocus();
            ((EditText) view).setError(message);
        } else {
            // The country Spinner has no setError, so its message is marked on the view, repeated
            // as a crouton, and the form scrolls to it.
            FormFieldHelper.setSpinnerError(view, message);
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(getActivity(), message, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
            FormFieldHelper.scrollToView(view, scrollView);
        }
    }

    @Override
    public void onValidationSucceeded() {
        RequestParams params = buildRequestParams();
        sendRequest(params);
    }

    /**
     * Maps fields values to REST API request parameters.
     *
     * @return request parameters built from inputs values.
     */
    private RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();

        // These two values are fixed; all the others come from the form.
        params.put("successUrl", "http://www.post.example/ru/api/success/");
        params.put("status", "new");

        params.put("track_number",    FormFieldHelper.readViewText(formPost ));
        params.put("mail_send_date",  FormFieldHelper.readViewText(formDate ));
        // Validation has already rejected the placeholder, so a loaded Country's id is sent.
        params.put("country_id",      ((Country) formCountry.getSelectedItem()).getId());
        params.put("destination",     FormFieldHelper.readViewText(formDestination));
        // The name goes under profile_id and the patronymic under last_name, so change keys and
        // fields together.
        params.put("profile_id",      FormFieldHelper.readViewText(formName ));
        params.put("second_name",     FormFieldHelper.readViewText(formSurname ));
        params.put("last_name",       FormFieldHelper.readViewText(formPatronymics));
        params.put("content",         FormFieldHelper.readViewText(formComment ));
        params.put("email",           FormFieldHelper.readViewText(formEmail));

        return params;
    }

    /**
     * Sends request to REST API.
     *
     * @param params holds request body parameters.
     */
    private void sendRequest(RequestParams params){
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        String url = ServiceUrl.buildUrl(getActivity(), "/services/postsearch/message/create");

        client.post(getActivity(), url, params, new LostResponseHandler(this));
    }

    /**
     * Adds countries from an array of single-key JSON objects (code to name) to the spinner list.
     *
     * @param countriesJson an array of JSON objects.
     */
    void addCountries(JSONArray countriesJson) {
        // Each element holds one key, the code, whose value is the name, e.g. {"AB": "Name"}. An
        // element that is not an object, or whose value is not a string, is logged and skipped.
        // Loading goes on, appending after the placeholder.
        for (int idx = 0; idx < countriesJson.length(); idx++) {
            try {
                JSONObject country = countriesJson.getJSONObject(idx);
                String countryCode = country.keys().next();
                String countryName = country.getString(countryCode);

                countries.add(new Country(countryCode, countryName));
            } catch (JSONException exception) {
                Log.e("json", exception.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        validator = new Validator(this);
        validator.setValidationListener(this);

        // Prepare countries to store loaded data and set default text in spinner.
        countries = new ArrayList<Country>();
        countries.add(new Country("0", getString(R.string.hint_country)));

        // The result reaches addCountries on the UI thread, and only after this method has
        // returned.
        CountriesLoadTask loadTask = new CountriesLoadTask(this);
        loadTask.execute(new String[]{countryAssetPath});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_lost, container, false);

        // callCenterNumber and the other widget fields are null until this binding runs.
        ButterKnife.inject(this, view);

        // Make the call center number in the text clickable
        String text = getResources().getString(R.string.faq_call);
        SpannableString phoneText = new SpannableString(text);

        // The span runs from the first '1' to two characters past the first '9', with the end
        // exclusive. With '1' at index 10 and '9' at 20, indices 10 to 21 become clickable. The
        // resource text needs both digits in that order.
        phoneText.setSpan(new CallCenterSpan(this),  text.indexOf("1"), text.indexOf("9") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        callCenterNumber.setText(phoneText);
        // LinkMovementMethod passes touches to the span; without it the number would not react to
        // clicks.
        callCenterNumber.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set custom picker for the mailing date field
        FormFieldHelper picker = new FormFieldHelper(getActivity(), view);
        picker.attachDatePicker(formDate, getFragmentManager());


        // Set adapter for same shared list.
        ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(getActivity(), R.layout.item_spinner_item, countries);
        // The adapter wraps the same countries list that addCountries fills, not a copy.
        formCountry.setAdapter(adapter);

        send.setOnClickListener(new LostSubmitListener(this));
    }
}
