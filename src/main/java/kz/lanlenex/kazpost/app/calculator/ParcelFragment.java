/*
 * Parcel price calculator with four chained spinners: Region, TariffZone, Transportation and
 * Weight. As in OutsideFragment, there is one list per label of R.array.calculator_parcels, filled
 * from a language-specific asset by ParcelLoader, and spinner k is bound to list k through a
 * ParcelItemSelectedListener. loadRates handles three kinds of objects: ones holding a "tariffs"
 * array set tariffData, ones with a "zone" become items whose children are that zone's
 * transportations, and the rest are parsed by key and may set baseCost. updateSum prices from
 * selectedTariff, baseCost and the two text fields.
 */
package kz.lanlenex.kazpost.app.calculator;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.model.ListItem;
import kz.lanlenex.kazpost.util.JsonUtils;
import kz.lanlenex.kazpost.util.NumberUtils;
import kz.lanlenex.kazpost.util.TariffUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParcelFragment extends Fragment implements View.OnClickListener {

    @InjectView(R.id.calculator_amount)
    EditText amountInput;

    @InjectView(R.id.calculator_weight)
    EditText weightInput;

    @InjectView(R.id.calculator_sum)
    TextView textSum;

    @InjectView(R.id.calculate)
    Button calculate;

    /**
     * Set by loadRates from the latest object that has a "tariffs" array. parseTariff indexes it
     * by zone.
     */
    private JSONArray tariffData;

    ListItem selectedTariff;

    /**
     * The "cost" of the object just before the last parsed row whose index is above 0. It is used
     * as the fixed part of the weight formula.
     */
    int baseCost = 0;

    private List<ArrayAdapter<ListItem>> adapters;

    List<Spinner> spinners;

    private List<List<ListItem>> tariffs;

    /**
     * Needs tariffData to be set first. Example: an object with zone 2 becomes an item named by
     * its "name", whose children are the "transportations" of tariffData entry 2.
     */
    private ListItem parseTariff(JSONObject item) {
        String name = (String) JsonUtils.optValue(item, "name");
        int zone = (Integer) JsonUtils.optValue(item, "zone");

        JSONObject tariff = JsonUtils.getObjectAt(tariffData, zone);
        JSONArray transportations = JsonUtils.getNestedArray(tariff, "transportations");

        return new ListItem(name, transportations);
    }

    private void updateSum() {
        String amountText = amountInput.getText().toString();
        String weightText = weightInput.getText().toString();

        int amount = NumberUtils.parseInt(amountText);
        long rate;

        // selectedTariff must be non-null here; calculate starts disabled in onViewCreated. The
        // selected index also serves as the weight offset. Example: index 3, weight "7", count
        // 150, baseCost 900 and amount 2500 give (7-3)*150 + 900 + 25 = 1525.
        if (selectedTariff.getSelectedIndex() > 0 && NumberUtils.isNumber(weightText)) {
            int weight = NumberUtils.parseInt(weightText) - selectedTariff.getSelectedIndex();
            rate = (long) ((weight * selectedTariff.getCount()) + baseCost) + (amount / 100);
        } else {
            // Used for a row without "more" or when the weight field is not a number.
            rate = TariffUtils.computeRate(selectedTariff.getCount(), amount);
        }

        textSum.setText(String.valueOf(rate) + " KZT");
    }

    /**
     * Trims the lists from level on, then refreshes all adapters.
     */
    void clearFrom(int level) {
        TariffUtils.trimListsFrom(tariffs, level);
        TariffUtils.notifyAdapters(adapters);
    }

    private void setupSpinners(View view) {
        // A view made again replaces the spinners and adapters of the one before.
        spinners.clear();
        adapters.clear();
        Spinner spinner;
        ArrayAdapter<ListItem> adapter;
        Input current;
        Input[] types = Input.values();

        for (int k = 0; k < types.length; k++) {
            current = types[k];

            spinner = (Spinner) view.findViewById(current.getId());

            adapter = new ArrayAdapter<>(getActivity(),
                    R.layout.item_spinner_item, tariffs.get(k));

            adapters.add(adapter);
            spinners.add(spinner);

            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new ParcelItemSelectedListener(this, k));

            spinner.setEnabled(k == 0);
        }
    }

    final void loadRates(JSONArray items, String key, int level) {
        clearFrom(level);

        JSONObject temp;
        List<ListItem> list = tariffs.get(level);

        for (int k = 0; k < items.length(); k++) {
            temp = JsonUtils.getObjectAt(items, k);

            // Each such object replaces tariffData, so the last one wins. tariffData must be set,
            // by an earlier object or an earlier call, before a "zone" object that reads it is
            // reached.
            if (temp.has("tariffs")) {
                tariffData = JsonUtils.getNestedArray(temp, "tariffs");
            }

            if (temp.has("zone")) {
                list.add(parseTariff(temp));
            } else {
                ListItem item = TariffUtils.parseTariff(temp, key);

                // A row above index 0 takes baseCost from the object just before it, so such a row
                // must not be first in items. Example: [{cost 900}, {row above 0}] sets baseCost
                // to 900.
                if (item.getSelectedIndex() > 0) {
                    temp = JsonUtils.getObjectAt(items, k - 1);
                    baseCost = (Integer) JsonUtils.optValue(temp, "cost");
                }

                list.add(item);
            }
        }
    }

    @Override
    public void onClick(View view) {
        updateSum();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Made here, before any view exists, so setupSpinners and loadRates find them. A new view
        // reuses them.
        adapters = new ArrayList<>();
        spinners = new ArrayList<>(ParcelFragment.Input.values().length);

        Resources resources = getResources();
        String[] labels = resources.getStringArray(R.array.calculator_parcels);

        tariffs = TariffUtils.wrapAsLists(labels);
        String language = SettingActivity.getCurrentLanguage(getActivity());
        // Example: language "en" reads calculators/calc2_en.json.
        String source = "calculators/calc2_" + language + ".json";

        new ParcelLoader(this).execute(new String[]{source});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculator_parcels, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupSpinners(view);
        // inject must run before calculate and the inputs are touched below.
        ButterKnife.inject(this, view);

        calculate.setOnClickListener(this);
        calculate.setEnabled(false);
        amountInput.setEnabled(false);
        weightInput.setEnabled(false);
    }

    /**
     * The order sets each spinner's index and level. key names the JSON field parsed for that
     * level.
     */
    enum Input {
        Region(R.id.calculator_1, "tariff_zones"),
        TariffZone(R.id.calculator_2, "transportations"),
        Transportation(R.id.calculator_3, "weights"),
        Weight(R.id.calculator_4, "cost");

        private int id;
        private String key;

        private Input(int id, String key) {
            this.id = id;
            this.key = key;
        }

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }
    }

}
