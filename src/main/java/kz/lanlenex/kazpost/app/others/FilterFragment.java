/*
 * Collects office search criteria in a form, sends them to the office catalog endpoint, and hands
 * the raw response back to the calling activity. Choosing an item above position 0 loads that
 * item's cities through FilterRequestHandler, and updateCities puts them into the city spinner.
 * Tapping find makes onClick build request parameters, and searchFilials sends them with a
 * FilterLoadHandler. saveAndFinish stores a response in shared preferences, where getSavedResponse
 * reads it, and then finishes the activity with RESULT_OK.
 */
package kz.lanlenex.kazpost.app.others;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.config.OnlineServiceData;
import kz.lanlenex.kazpost.data.config.ServiceUrl;
import kz.lanlenex.kazpost.data.model.Address;
import kz.lanlenex.kazpost.util.FormFieldHelper;
import kz.lanlenex.kazpost.util.JsonUtils;
import kz.lanlenex.kazpost.util.KeyboardUtils;
import kz.lanlenex.kazpost.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    FormFieldHelper viewHelper;
    /**
     * Backs cityAdapter. Index 0 always holds the hint entry with id 0, which onCreate adds and
     * updateCities keeps.
     */
    List<Address> addresses;
    ArrayAdapter<Address> cityAdapter;

    @InjectView(R.id.filter_type)
    Spinner filterType;

    @InjectView(R.id.filter_region)
    Spinner filterRegion;

    @InjectView(R.id.filter_city)
    Spinner filterCity;

    @InjectView(R.id.filter_postal)
    EditText filterPostal;

    @InjectView(R.id.filter_street)
    EditText filterStreet;

    @InjectView(R.id.filter_find)
    Button actionFind;

    @InjectViews(
            {
                    R.id.filter_post, R.id.filter_ems, R.id.filter_big, R.id.filter_transfer,
                    R.id.filter_atm, R.id.filter_special, R.id.filter_package, R.id.filter_ipo
            }
    )
    CheckBox[] filterServices;

    /**
     * Reads the same preference file and key that saveResponse writes, and returns an empty string
     * when nothing has been stored.
     */
    public static String getSavedResponse(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("filter_preference", Context.MODE_PRIVATE);
        return preferences.getString("response", "");
    }

    void showMessage(int message) {
        de.keyboardsurfer.android.widget.crouton.Crouton.makeText(getActivity(), message, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
    }

    /**
     * Check box i maps to OnlineServiceData.serviceNames[i]. For example, if only the second box
     * is checked, a one-item list holding serviceNames[1] is sent. The service key is put even
     * when no box is checked.
     */
    private void addServiceParams(RequestParams params) {
        ArrayList serviceParams = new ArrayList();
        for (int i = 0; i < filterServices.length; i++) {
            if (filterServices[i].isChecked()) {
                serviceParams.add(OnlineServiceData.serviceNames[i]);
            }
        }

        params.put("service", serviceParams);
    }

    private void addParamIfNotBlank(RequestParams params, String name, String value) {
        if (StringUtils.isNotEmpty(value)) {
            params.put(name, value);
        }
    }

    /**
     * The city catalog URL ends with the region id as a path segment. The dialog is created here
     * and handed to FilterRequestHandler together with the fragment.
     */
    private void loadCities(String regionId) {
        String url = ServiceUrl.buildUrl(getActivity(), "/catalog/city/" + regionId);

        AsyncHttpClient client = new AsyncHttpClient();
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        client.get(getActivity(), url, new FilterRequestHandler(this, progressDialog));
    }

    /**
     * The header entry is reused so the hint stays at position 0 while every other entry is
     * replaced. Each city id string goes through Integer.valueOf, so a non-numeric id throws
     * NumberFormatException. notifyDataSetChanged makes the spinner show the new list.
     */
    void updateCities(JSONArray cities) {
        Address headerAddress = addresses.get(0);
        addresses.clear();
        addresses.add(headerAddress);
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = JsonUtils.getObjectAt(cities, i);
            String code = (String) JsonUtils.optValue(city, "id");
            String title = (String) JsonUtils.optValue(city, "title_ru");
            addresses.add(new Address(Integer.valueOf(code), title));
        }

        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same endpoint as FilialActivity.loadFilials. The dialog is non-cancelable and is
     * passed to FilterLoadHandler.
     */
    private void searchFilials(RequestParams params) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.searching));
        progressDialog.setCancelable(false);

        String url = "http://www.branch-map.example/api/maps-with-catalog";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new FilterLoadHandler(this, progressDialog));
    }

    /**
     * The response is saved before setResult and finish, so FilialActivity.onActivityResult can
     * read it through getSavedResponse. The result intent carries no extras.
     */
    void saveAndFinish(String response) {
        KeyboardUtils.hideKeyboard(getActivity());
        Intent intent = new Intent();
        saveResponse(response);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * commit writes synchronously and returns whether the write succeeded. saveAndFinish ignores
     * that result.
     */
    private boolean saveResponse(String response) {
        SharedPreferences preferences = getActivity().getSharedPreferences("filter_preference", Context.MODE_PRIVATE);
        return preferences.edit().putString("response", response).commit();
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        // Position 0 means no type filter. Position p maps to serviceCodes[p - 1]; for example,
        // position 3 sends serviceCodes[2].
        int typePosition = filterType.getSelectedItemPosition();
        if (typePosition > 0) {
            params.put("mapscategory_id", OnlineServiceData.serviceCodes[typePosition - 1]);
        }

        String regionId = FormFieldHelper.readViewText(filterRegion);
        String cityId = FormFieldHelper.readViewText(filterCity);
        // The values are sent as typed; the request params encode them.
        String street = FormFieldHelper.readViewText(filterStreet);
        String postal = FormFieldHelper.readViewText(filterPostal);

        // Blank values are left out, so only filled fields become parameters.
        addParamIfNotBlank(params, "region_id", regionId);
        addParamIfNotBlank(params, "city_id", cityId);
        addParamIfNotBlank(params, "street", street);
        addParamIfNotBlank(params, "code", postal);
        addServiceParams(params);

        // The search runs only when the encoded parameters are non-empty. Otherwise an info
        // message asks the user to fill something in.
        if (StringUtils.isNotEmpty(params.toString())) {
            searchFilials(params);
        } else {
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(getActivity(), R.string.alert_empty, de.keyboardsurfer.android.widget.crouton.Style.INFO).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hint entry is created before any view exists. This lets updateCities always read
        // index 0, and the adapter is ready when onViewCreated attaches it.
        addresses = new ArrayList<Address>();
        addresses.add(new Address(0, getString(R.string.hint_city)));
        cityAdapter = new ArrayAdapter<Address>(getActivity(), R.layout.item_spinner_item, addresses);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the hint item and is ignored. Any other item's id is passed to loadCities
        // as the region id.
        if (position > 0) {
            Address selectedAddress = (Address) parent.getItemAtPosition(position);
            loadCities(String.valueOf(selectedAddress.getId()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing, let's user select its location
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewHelper = new FormFieldHelper(getActivity(), view);
        viewHelper.populateFromResource(filterType, R.array.filter_types);
        viewHelper.populateRegions(filterRegion, this);
        // The city adapter was built in onCreate and is attached only now that the spinner is
        // bound. The find button routes to onClick.
        filterCity.setAdapter(cityAdapter);

        actionFind.setOnClickListener(this);
    }
}
