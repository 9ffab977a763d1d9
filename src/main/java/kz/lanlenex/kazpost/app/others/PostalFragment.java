/*
 * Postal code search screen: a list header holds buttons for region, city, street and building,
 * and the list below shows search results. A chosen level arrives in onActivityResult, which
 * empties the lower levels' lists, labels the button and requests the next level's options from
 * the catalog service through PostalTypeLoadHandler, and the parsed options go into the matching
 * list via parseAddresses. Searches go through fetchPostalCodes and PostalSearchHandler, and
 * parseSearchResults appends rows to results and redraws resultAdapter. requestParam and lastPage
 * are kept on the fragment for the listeners, and onCreate must run before onCreateView, since
 * view setup hands results to the adapter.
 */
package kz.lanlenex.kazpost.app.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.config.ServiceUrl;
import kz.lanlenex.kazpost.data.model.Address;
import kz.lanlenex.kazpost.util.JsonUtils;
import kz.lanlenex.kazpost.util.NumberUtils;
import kz.lanlenex.kazpost.view.adapter.PostalResultAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostalFragment extends Fragment {

    @InjectView(R.id.postal_list)
    ListView listView;
    @InjectView(R.id.activity_bar)
    SmoothProgressBar progressBar;

    private HeaderHolder headerHolder;

    /**
     * Options for each level below the region; parseAddresses fills each one from the level above,
     * and each is emptied when an upper level changes, while regions comes from
     * Address.loadStates.
     */
    ArrayList<Address> cities;
    ArrayList<Address> streets;
    ArrayList<Address> buildings;
    ArrayList<Address> regions;

    /**
     * Search rows, each a map with "address" and "code" keys; resultAdapter shows this same list,
     * so rows are added here and then announced with notifyDataSetChanged.
     */
    List<Map<String, String>> results;
    ArrayAdapter<Map<String, String>> resultAdapter;
    /**
     * Set by loadAddresses to "<param>=<id>" for the last chosen level, e.g. "city_id=42" after a
     * city with id 42 is picked.
     */
    String requestParam;

    /**
     * The "last" value from the latest search response.
     */
    int lastPage;

    public static Fragment newInstance() {
        return new PostalFragment();
    }

    /**
     * Returns null when the level has no request path (Building), which makes loadAddresses skip
     * the request; otherwise the path and id follow the service base, e.g. "/catalog/street/" and
     * 42 give base + "/catalog/street/42".
     */
    private String buildUrl(String path, int addressId) {
        if (path == null) {
            return null;
        }

        return ServiceUrl.buildUrl(getActivity(), "") + path + addressId;
    }

    /**
     * results must already exist (see onCreate); scrolling and item clicks go to separate listener
     * classes that are given this fragment.
     */
    private void setupList(ListView listView) {
        resultAdapter = new PostalResultAdapter(getActivity(), R.layout.item_postal_result, results);
        listView.setAdapter(resultAdapter);
        listView.setOnScrollListener(new PostalScrollListener(this));
        listView.setOnItemClickListener(new PostalItemClickListener(this));
    }

    // OPEN FILIAL ACTIVITY

    void openFilial(String postalCode) {
        // The postal code travels as the "postal" extra.
        Intent filialIntent = new Intent(getActivity(), FilialActivity.class);
        filialIntent.putExtra("postal", postalCode);
        startActivity(filialIntent);
    }

    // ==============================================
    // AUTOCOMPLETE ADDRESSES
    // ==============================================

    private void clearAddresses(Type type) {
        // A choice at one level invalidates every level below it: a region choice empties cities,
        // streets and buildings, while a building choice leaves all lists as they are.
        switch (type) {
            case Region:
                cities.clear();
                streets.clear();
                buildings.clear();
                break;
            case City:
                streets.clear();
                buildings.clear();
                break;
            case Street:
                buildings.clear();
                break;
            case Building:
                // do nothing
        }
    }

    private void loadAddresses(final Type type, final int addressId) {
        // requestParam is set before the URL check, so a building choice still records
        // "building_id=<id>" even though no request follows.
        requestParam = type.param + "=" + addressId;
        final String url = buildUrl(type.request, addressId);

        if (url != null) {
            AsyncHttpClient client = new AsyncHttpClient();
            // The handler gets the type so the parsed items land in the list one level below it.
            client.get(getActivity(), url, new PostalTypeLoadHandler(this, type));
        }
    }

    /**
     * Each item's title comes from title_en or title_kz when that is the saved language and from
     * title_ru for any other value, and the item goes to the list one level below type; Building
     * items are dropped.
     */
    void parseAddresses(final Type type, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);

                String title;
                String lang = SettingActivity.getCurrentLanguage(getActivity());

                if (lang.equals("en")) {
                    title = object.getString("title_en");
                } else if (lang.equals("kz")) {
                    title = object.getString("title_kz");
                } else {
                    title = object.getString("title_ru");
                }

                int id = object.getInt("id");
                // A space is put after every period, so "pr.Abay" becomes "pr. Abay".
                title = title.replace(".", ". ");
                Address address = new Address(id, title);

                switch (type) {
                    case Region:
                        cities.add(address);
                        break;
                    case City:
                        streets.add(address);
                        break;
                    case Street:
                        buildings.add(address);
                        break;
                    case Building:
                        // do nothing
                        break;
                }

            } catch (JSONException e) {
                // A malformed item is logged and skipped; the rest of the array is still read.
                Log.e("address", e.getMessage());
            }
        }
    }

    // ==============================================
    // SEARCH POSTAL CODES
    // ==============================================

    public void fetchPostalCodes(String url, String requestParam) {
        // The response goes to PostalSearchHandler, which is given this fragment and the request
        // parameter.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getActivity(), url, new PostalSearchHandler(this, requestParam));
    }

    void parseSearchResults(JSONObject searchResults) {
        // The cast to int needs optValue to return an Integer for "last".
        lastPage = (int) JsonUtils.optValue(searchResults, "last");

        Iterator<String> iterator = searchResults.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            // Only numeric keys are result rows; other keys such as "last" carry paging data.
            if (NumberUtils.isNumeric(key)) {
                try {
                    JSONObject result = searchResults.getJSONObject(key);
                    String address = buildAddressKey(result);
                    String code = result.getString("code");
                    // Rows are appended, so results from several pages build up in the same list.
                    addResult(address, code);
                } catch (JSONException e) {
                    Log.e("postal search", e.getMessage());
                }
            }
        }

        resultAdapter.notifyDataSetChanged();
    }

    /**
     * A page of 0 or below leaves the page parameter off; e.g. query "city_id=42" and page 2 give
     * the service URL for /json-postcodes?city_id=42 followed by "&page=2".
     */
    String buildPageUrl(String query, int page) {
        String url =  ServiceUrl.buildUrl(getActivity(), "/json-postcodes?" + query);

        if (page > 0) {
            url = url + "&page=" + page;
        }

        return url;
    }

    /**
     * Joins the four id fields with ", " in region, city, street, building order, e.g. "1, 42, 7,
     * 3"; getString throws if any of them is missing, and parseSearchResults then skips that row.
     */
    private String buildAddressKey(JSONObject result) throws JSONException {
        String key = result.getString("region_id") + ", ";
        key += result.getString("city_id") + ", ";
        key += result.getString("street_id") + ", ";
        key += result.getString("building_id");
        return key;
    }

    // ==============================================
    // HELPER FUNCTIONS
    // ==============================================

    private void addHeader(ListView listView) {
        // Each level button is tagged with its Type name and gets its own PostalTypeClickListener;
        // the header is added with isSelectable false, so it sits above the results and is not
        // clickable as a list item.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View header = inflater.inflate(R.layout.item_postal_header, listView, false);
        headerHolder = new HeaderHolder(header);

        headerHolder.mRegionButton.setTag(Type.Region.name());
        headerHolder.mCityButton.setTag(Type.City.name());
        headerHolder.mStreetButton.setTag(Type.Street.name());
        headerHolder.mBuildingButton.setTag(Type.Building.name());

        headerHolder.mRegionButton.setOnClickListener(new PostalTypeClickListener(this, Type.Region));
        headerHolder.mCityButton.setOnClickListener(new PostalTypeClickListener(this, Type.City));
        headerHolder.mStreetButton.setOnClickListener(new PostalTypeClickListener(this, Type.Street));
        headerHolder.mBuildingButton.setOnClickListener(new PostalTypeClickListener(this, Type.Building));
        headerHolder.search.setOnClickListener(new PostalSearchClickListener(this));

        listView.addHeaderView(header, null, false);
    }

    private void addResult(String address, String code) {
        Map<String, String> row = new HashMap<>();
        row.put("address", address);
        row.put("code", code);
        results.add(row);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1 to 4 stand for region, city, street and building; cancelled results and
        // other codes are ignored, and a missing address_id reads as 0. E.g. code 2 with id 42
        // empties streets and buildings, labels the city button and requests "/catalog/street/42".
        if (resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("address_name");
            int id = data.getIntExtra("address_id", 0);

            switch (requestCode) {
                case 1:
                    clearAddresses(Type.Region);
                    headerHolder.mRegionButton.setText(name);
                    loadAddresses(Type.Region, id);
                    break;
                case 2:
                    clearAddresses(Type.City);
                    headerHolder.mCityButton.setText(name);
                    loadAddresses(Type.City, id);
                    break;
                case 3:
                    clearAddresses(Type.Street);
                    headerHolder.mStreetButton.setText(name);
                    loadAddresses(Type.Street, id);
                    break;
                case 4:
                    clearAddresses(Type.Building);
                    headerHolder.mBuildingButton.setText(name);
                    loadAddresses(Type.Building, id);
                    break;
                default:
                    break;
            }
        }
    }

    // ==============================================
    // VIEW LIFECYCLE
    // ==============================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lists are created here, before onCreateView, because setupList passes results to the
        // adapter and the parse methods add to the level lists.
        super.onCreate(savedInstanceState);
        results = new ArrayList<>();
        regions = Address.loadStates(getActivity());
        cities = new ArrayList<>();
        streets = new ArrayList<>();
        buildings = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_postal, container, false);
        // Fills listView and progressBar before addHeader and setupList use listView.
        ButterKnife.inject(this, view);

        // list view
        addHeader(listView);
        // The header goes in before the adapter is set, since older Android versions reject
        // addHeaderView after setAdapter.
        setupList(listView);

        return view;
    }

  /**
   * Each level pairs the catalog path that lists the level below it with the query parameter name
   * for its own id; Building has no path, so choosing a building sends no request.
   */
  enum Type {
    Region("/catalog/city/", "region_id"),
    City("/catalog/street/", "city_id"),
    Street("/catalog/building/", "street_id"),
    Building(null, "building_id");

    String request;
    String param;

    Type(String request, String param) {
      this.request = request;
      this.param = param;
    }
  }

  /**
   * Holds the header's buttons; the constructor binds them to the given header view, so all five
   * are set once construction returns.
   */
  static class HeaderHolder {
    public HeaderHolder(View view) {
      ButterKnife.inject(this, view);
    }

    @InjectView(R.id.spinner_state)
    Button mRegionButton;

    @InjectView(R.id.spinner_city)
    Button mCityButton;

    @InjectView(R.id.spinner_street)
    Button mStreetButton;

    @InjectView(R.id.spinner_building)
    Button mBuildingButton;

    @InjectView(R.id.postal_send)
    Button search;
  }
}
