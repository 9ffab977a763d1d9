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
import com.loopj.android.http.b_2;
import com.mobsandgeeks.saripaar.ab;
import com.mobsandgeeks.saripaar.annotation.g;
import com.mobsandgeeks.saripaar.annotation.h;
import com.mobsandgeeks.saripaar.annotation.i;
import com.mobsandgeeks.saripaar.x;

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

/**
 * Form for a participation request with name, region and city spinners, address, postal code, a PO
 * box checkbox, comment and email. The city list is reloaded each time a real region is picked.
 */
public class ParticipationFragment extends Fragment implements AdapterView.OnItemSelectedListener, ab {

  SmoothProgressBar progressBar;

  @g(a = 1, d = R.string.alert_empty)
  @InjectView(R.id.participation_name) EditText formName;
  @g(a = 2, d = R.string.alert_empty)
  @InjectView(R.id.participation_second) EditText formSurname;
  @g(a = 3, d = R.string.alert_empty)
  @InjectView(R.id.participation_last) EditText formPatronymics;
  @h(a = 4, d = R.string.alert_spinner)
  @InjectView(R.id.participation_region) Spinner formRegion;
  @h(a = 5, d = R.string.alert_spinner)
  @InjectView(R.id.participation_city) Spinner formCity;
  @g(a = 6, d = R.string.alert_empty)
  @InjectView(R.id.participation_address) EditText formAddress;
  @g(a = 7, d = R.string.alert_empty)
  @i(a = 8, b = 6, c = 6, f = R.string.alert_invalid)
  @InjectView(R.id.participation_postal) EditText formPostal;
  @InjectView(R.id.participation_po_box) CheckBox formPO;
  @g(a = 9, d = R.string.alert_empty)
  @InjectView(R.id.participation_comment) EditText formComment;
  @g(a = 10, d = R.string.alert_empty)
  @com.mobsandgeeks.saripaar.annotation.c(a = 11, c = R.string.alert_email)
  @InjectView(R.id.participation_email) EditText formEmail;

  @InjectView(R.id.form_send) Button send;

  x validator;

  /**
   * Backs cityAdapter. Index 0 always holds the city hint entry, and fillCities keeps it in place.
   */
  private List<Address> addresses;
  private ArrayAdapter<Address> cityAdapter;

  private RequestParams buildParams() {
    RequestParams params = new RequestParams();

    params.a("successUrl", "https://www.mail-carrier.example/ru/api/success/");
    params.a("profile_id", FormFieldHelper.readViewText(formName));
    params.a("second_name", FormFieldHelper.readViewText(formSurname));
    params.a("last_name", FormFieldHelper.readViewText(formPatronymics));
    params.a("region_id", FormFieldHelper.readSpinnerValue(formRegion));
    params.a("city_id", FormFieldHelper.readSpinnerValue(formCity));
    params.a("address", FormFieldHelper.readViewText(formAddress));
    params.a("index", FormFieldHelper.readViewText(formPostal));
    // The checkbox is sent as 1 or 0, not as true or false.
    params.a("closing_po_box", formPO.isChecked() ? 1 : 0);
    params.a("comment", FormFieldHelper.readViewText(formComment));
    params.a("email", FormFieldHelper.readViewText(formEmail));

    return params;
  }

  private void submitForm(RequestParams params) {
    new b_2().b(getActivity(), "https://www.mail-carrier.example/ru/requests/participation/create", params,
        new ParticipationResponseHandler(this));
  }

  private void loadCities(String regionId) {
    String URL = ServiceUrl.buildUrl(getActivity(), "/catalog/city/" + regionId);
    b_2 client = new b_2();
    client.a(getActivity(), URL, new CityListResponseHandler(this));
  }

  /**
   * Replaces every city after the hint at index 0; an empty array leaves only the hint. onCreate
   * must have run first, or addresses is null.
   */
  void fillCities(JSONArray jsonCityArray) {
    //There is always an 'empty' value under the position 0
    Address firstValue = addresses.get(0);
    addresses.clear();
    addresses.add(firstValue);

    for (int i = 0; i < jsonCityArray.length(); i++) {
      JSONObject jsonCity = JsonUtils.getObjectAt(jsonCityArray, i);
      // Each id must arrive as a string of digits. The cast fails on other JSON types, and
      // Integer.valueOf fails on non-numeric text.
      String cityId = (String) JsonUtils.optValue(jsonCity, "id");
      String city = (String) JsonUtils.optValue(jsonCity, "title_ru");
      addresses.add(new Address(Integer.valueOf(cityId), city));
    }

    //Inform array adapter that fragment data set changed
    cityAdapter.notifyDataSetChanged();
  }

  /**
   * A Spinner has no setError of its own, so the error goes on its selected item view, and only
   * when that view is a TextView. Views of any other type, such as the checkbox, get no marker.
   */
  @Override public void a(View failedView, com.mobsandgeeks.saripaar.c<?> failedRule) {
    String message = failedRule.a();

    if (failedView instanceof EditText) {
      failedView.requestFocus();
      ((EditText) failedView).setError(message);
    } else if (failedView instanceof Spinner) {
      Spinner spinnerView = (Spinner) failedView;
      View selectedView = spinnerView.getSelectedView();
      if (selectedView instanceof TextView) {
        ((TextView) selectedView).setError(message);
      }

      b.a.a.a.a.d.a(getActivity(), message, b.a.a.a.a.i.a).b();
    }
  }

  @Override public void d_() {
    // Parameters are read from the fields at this moment, so every edit made before this call is
    // sent.
    submitForm(buildParams());
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    validator = new x(this);
    validator.a(this);
    // The host must be a ContentActivity, or this cast throws. The bar belongs to the activity and
    // is driven by the response handlers.
    progressBar = ((ContentActivity) getActivity()).getProgressBar();
    addresses = new ArrayList<>();
    // Added before any city load so fillCities always finds an entry at index 0.
    addresses.add(new Address(0, getString(R.string.hint_city)));
    // Built here rather than in onViewCreated so the adapter and the loaded cities outlive a
    // recreated view.
    cityAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner_item, addresses);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_offline_participation, container, false);
    // Must run before onViewCreated, which uses the injected spinners and button.
    ButterKnife.inject(this, view);
    return view;
  }

  @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Picking the hint again keeps the previous city list as it is.
    if (position != 0) { //Ignore first "hint" item
      Address value = (Address) parent.getItemAtPosition(position);
      loadCities(String.valueOf(value.getId()));
    }
  }

  @Override public void onNothingSelected(AdapterView<?> parent) {
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This fragment is passed as the OnItemSelectedListener. onItemSelected skips position 0 and
    // loads cities for any other region.
    new FormFieldHelper(getActivity(), view).populateAddresses(formRegion, this);
    formCity.setAdapter(cityAdapter);
    send.setOnClickListener(new ParticipationSubmitListener(this));
  }
}
