/*
 * Shows a participation request form, checks it with Saripaar rules declared on the fields, and
 * posts it to the server. onCreate builds the validator and a city list seeded with a hint entry,
 * and onViewCreated fills the regions, attaches the city adapter and wires the send button. A tap
 * runs validate, which ends in onValidationFailed or onValidationSucceeded; success posts the
 * parameters through ParticipationResponseHandler. Picking a region other than the hint loads its
 * cities, which CityListResponseHandler hands to fillCities.
 */
package kz.lanlenex.kazpost.app.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.Select;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.mobsandgeeks.saripaar.Validator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.app.ContentActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.config.ServiceUrl;
import kz.lanlenex.kazpost.data.model.Address;
import kz.lanlenex.kazpost.util.FormFieldHelper;
import kz.lanlenex.kazpost.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParticipationFragment extends Fragment implements AdapterView.OnItemSelectedListener, ValidationListener {

  /**
   * Progress bar owned by ContentActivity and shared with the response handlers, which start and
   * stop it.
   */
  SmoothProgressBar progressBar;

  /**
   * The order values fix the sequence in which Saripaar checks the rules, and the first failing
   * rule is the one reported to onValidationFailed.
   */
  @Required(order = 1, messageResId = R.string.alert_empty)
  @InjectView(R.id.participation_name) EditText formName;
  @Required(order = 2, messageResId = R.string.alert_empty)
  @InjectView(R.id.participation_second) EditText formSurname;
  @Required(order = 3, messageResId = R.string.alert_empty)
  @InjectView(R.id.participation_last) EditText formPatronymics;
  /**
   * Select rejects the spinner while its default position 0, the hint entry, is still chosen.
   */
  @Select(order = 4, messageResId = R.string.alert_spinner)
  @InjectView(R.id.participation_region) Spinner formRegion;
  @Select(order = 5, messageResId = R.string.alert_spinner)
  @InjectView(R.id.participation_city) Spinner formCity;
  @Required(order = 6, messageResId = R.string.alert_empty)
  @InjectView(R.id.participation_address) EditText formAddress;
  /**
   * With minLength and maxLength both 6, the postal code must be exactly six characters: 050000
   * passes, while 0500 and 0500001 fail.
   */
  @Required(order = 7, messageResId = R.string.alert_empty)
  @TextRule(order = 8, minLength = 6, maxLength = 6, messageResId = R.string.alert_invalid)
  @InjectView(R.id.participation_postal) EditText formPostal;
  @InjectView(R.id.participation_po_box) CheckBox formPO;
  @Required(order = 9, messageResId = R.string.alert_empty)
  @InjectView(R.id.participation_comment) EditText formComment;
  @Required(order = 10, messageResId = R.string.alert_empty)
  @com.mobsandgeeks.saripaar.annotation.Email(order = 11, messageResId = R.string.alert_email)
  @InjectView(R.id.participation_email) EditText formEmail;

  @InjectView(R.id.form_send) Button send;

  Validator validator;

  /**
   * Backing list of cityAdapter; index 0 always holds the hint, which onCreate adds and fillCities
   * keeps.
   */
  private List<Address> addresses;
  private ArrayAdapter<Address> cityAdapter;

  /**
   * Reads each field into request parameters and adds a fixed successUrl; only
   * onValidationSucceeded calls this.
   */
  private RequestParams buildParams() {
    RequestParams params = new RequestParams();

    params.put("successUrl", "https://www.mail-carrier.example/ru/api/success/");
    params.put("profile_id", FormFieldHelper.readViewText(formName));
    params.put("second_name", FormFieldHelper.readViewText(formSurname));
    params.put("last_name", FormFieldHelper.readViewText(formPatronymics));
    params.put("region_id", FormFieldHelper.readViewText(formRegion));
    params.put("city_id", FormFieldHelper.readViewText(formCity));
    params.put("address", FormFieldHelper.readViewText(formAddress));
    params.put("index", FormFieldHelper.readViewText(formPostal));
    params.put("closing_po_box", formPO.isChecked() ? 1 : 0);
    params.put("comment", FormFieldHelper.readViewText(formComment));
    params.put("email", FormFieldHelper.readViewText(formEmail));

    return params;
  }

  /**
   * The request runs asynchronously; its handler disables send until the request finishes.
   */
  private void submitForm(RequestParams params) {
    new AsyncHttpClient().post(getActivity(), "https://www.mail-carrier.example/ru/requests/participation/create", params,
        new ParticipationResponseHandler(this));
  }

  private void loadCities(String regionId) {
    String url = ServiceUrl.buildUrl(getActivity(), "/catalog/city/" + regionId);
    AsyncHttpClient client = new AsyncHttpClient();
    client.get(getActivity(), url, new CityListResponseHandler(this));
  }

  /**
   * Replaces the city entries while keeping the hint at index 0, then notifies cityAdapter so
   * formCity redraws. A reply of three cities leaves four entries: the hint, then the cities in
   * reply order. Each city reads id and title_ru, and the id string is parsed with
   * Integer.valueOf.
   */
  void fillCities(JSONArray jsonCityArray) {
    //There is always an 'empty' value under the position 0
    Address firstValue = addresses.get(0);
    // The same list instance is cleared because cityAdapter wraps it; assigning a new list would
    // leave the spinner showing stale entries.
    addresses.clear();
    addresses.add(firstValue);

    for (int i = 0; i < jsonCityArray.length(); i++) {
      JSONObject jsonCity = JsonUtils.getObjectAt(jsonCityArray, i);
      String cityId = (String) JsonUtils.optValue(jsonCity, "id");
      String city = (String) JsonUtils.optValue(jsonCity, "title_ru");
      addresses.add(new Address(Integer.valueOf(cityId), city));
    }

    //Inform array adapter that fragment data set changed
    cityAdapter.notifyDataSetChanged();
  }

  /**
   * Shows the message on the failing view. An EditText gets focus and an inline error. A Spinner
   * gets the error on its selected row when that row is a TextView, plus a Crouton alert with the
   * same message. Other view types get nothing.
   */
  @Override public void onValidationFailed(View failedView, com.mobsandgeeks.saripaar.Rule<?> failedRule) {
    String message = failedRule.getFailureMessage();

    if (failedView instanceof EditText) {
      failedView.requestFocus();
      ((EditText) failedView).setError(message);
    } else if (failedView instanceof Spinner) {
      Spinner spinnerView = (Spinner) failedView;
      View selectedView = spinnerView.getSelectedView();
      if (selectedView instanceof TextView) {
        ((TextView) selectedView).setError(message);
      }

      de.keyboardsurfer.android.widget.crouton.Crouton.makeText(getActivity(), message, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
    }
  }

  @Override public void onValidationSucceeded() {
    submitForm(buildParams());
  }

  /**
   * Runs before onViewCreated, so validator, progressBar and cityAdapter exist by the time the
   * view is wired. The cast requires a ContentActivity host.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    validator = new Validator(this);
    validator.setValidationListener(this);
    progressBar = ((ContentActivity) getActivity()).getProgressBar();
    addresses = new ArrayList<>();
    addresses.add(new Address(0, getString(R.string.hint_city)));
    cityAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner_item, addresses);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_offline_participation, container, false);
    ButterKnife.inject(this, view);
    return view;
  }

  /**
   * Position 0 is the hint, so only a real region triggers a city load. The region id becomes the
   * path segment: id 5 requests /catalog/city/5.
   */
  @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    if (position != 0) { //Ignore first "hint" item
      Address value = (Address) parent.getItemAtPosition(position);
      loadCities(String.valueOf(value.getId()));
    }
  }

  @Override public void onNothingSelected(AdapterView<?> parent) {
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Region choices come from FormFieldHelper. The city spinner reuses the adapter from onCreate,
    // so later fillCities calls show up in it.
    new FormFieldHelper(getActivity(), view).populateRegions(formRegion, this);
    formCity.setAdapter(cityAdapter);
    send.setOnClickListener(new ParticipationSubmitListener(this));
  }
}
