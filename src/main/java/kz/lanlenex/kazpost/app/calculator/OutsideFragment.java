/*
 * Price calculator built from three chained spinners: Shipment, Weight and Destination. onCreate
 * makes one ListItem list per label of R.array.calculator_outside and starts OutsideLoader on a
 * language-specific asset. onViewCreated binds spinner k to list k with an
 * OutsideItemSelectedListener and enables only the first spinner. loadRates refills a level,
 * clearFrom trims levels and refreshes the adapters, and getCost and lookupCost read costs out of
 * the loaded arrays. A click on calculate runs updateSum, which prices the amount and weight from
 * ratePerUnit, surcharge and weightOffset.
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
import org.json.JSONException;
import org.json.JSONObject;

public class OutsideFragment extends Fragment implements View.OnClickListener {

    @InjectView(R.id.calculator_amount)
    EditText amountInput;

    @InjectView(R.id.calculator_weight)
    EditText weightInput;

    @InjectView(R.id.calculator_sum)
    TextView textSum;

    @InjectView(R.id.calculate)
    Button calculate;

    List<Spinner> spinners;

    private List<ArrayAdapter<ListItem>> adapters;

    private List<List<ListItem>> tariffs;

    JSONArray costs, countries, weights;

    /**
     * A surcharge above 0 switches updateSum to the weight formula. At its default of 0 the flat
     * TariffUtils rate is used.
     */
    int ratePerUnit, surcharge = 0, weightOffset = 0;

    /**
     * Returns the int "cost" of the entry at index in costs, or -1 when the index is out of range
     * or that entry has no int cost.
     */
    int getCost(int index) {
        int result = -1;

        try {
            result = costs.getJSONObject(index).getInt("cost");
        } catch (JSONException e) {
        }

        return result;
    }

    private void updateSum() {
        String amountText = amountInput.getText().toString();
        String weightText = weightInput.getText().toString();

        int amount = NumberUtils.parseInt(amountText), rate;

        // Example: weight 5, weightOffset 1, ratePerUnit 200, surcharge 1000 and amount 5050 give
        // 4*200 + 1000 + 50 = 1850. amount/100 is integer division, so any remainder is dropped.
        if (surcharge > 0 && NumberUtils.isNumber(weightText)) {
            int weight = NumberUtils.parseInt(weightText) - weightOffset;
            rate = (weight * ratePerUnit) + surcharge + (amount / 100);
        } else {
            rate = TariffUtils.computeRate(ratePerUnit, amount);
        }

        textSum.setText(String.valueOf(rate) + " KZT");
    }

    private void setupSpinners(View view) {
        // A view made again replaces the spinners and adapters of the one before.
        spinners.clear();
        adapters.clear();
        Spinner spinner;
        ArrayAdapter<ListItem> adapter;
        OutsideFragment.Input current;
        OutsideFragment.Input[] types = OutsideFragment.Input.values();

        // Spinner k shows tariffs list k, so Input order must match both the list order and the
        // layout ids. Lists that loadRates fills later show up in the same adapters.
        for (int k = 0; k < types.length; k++) {
            current = types[k];

            spinner = (Spinner) view.findViewById(current.getId());

            adapter = new ArrayAdapter<ListItem>(getActivity(), R.layout.item_spinner_item, tariffs.get(k));

            adapters.add(adapter);
            spinners.add(spinner);

            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new OutsideItemSelectedListener(this, k));

            spinner.setEnabled(k == 0);
        }
    }

    final void loadRates(JSONArray items, String key, int level) {
        clearFrom(level);

        JSONObject temp;
        List<ListItem> list = tariffs.get(level);

        // Appends one ListItem per object, built by TariffUtils.parseTariff from that object and
        // key.
        for (int k = 0; k < items.length(); k++) {
            temp = JsonUtils.getObjectAt(items, k);

            list.add(TariffUtils.parseTariff(temp, key));
        }
    }

    /**
     * Needs weights to hold at least two entries. destination indexes the "zones" array inside that
     * entry.
     */
    final int lookupCost(int destination) {
        // Example: with five weight entries, the zone costs come from index 3.
        int size = weights.length();
        // zone costs are kept in the second-to-last entry
        JSONObject weight = JsonUtils.getObjectAt(weights, size - 2);
        JSONArray zoneCosts = JsonUtils.getNestedArray(weight, "zones");
        JSONObject tariff = JsonUtils.getObjectAt(zoneCosts, destination);

        return (Integer) JsonUtils.optValue(tariff, "cost");
    }

    /**
     * Trims the lists from level on, then refreshes every adapter, not only the ones that were
     * trimmed.
     */
    final void clearFrom(int level) {
        TariffUtils.trimListsFrom(tariffs, level);
        TariffUtils.notifyAdapters(adapters);
    }

    @Override
    public void onClick(View view) {
        updateSum();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Made here, before any view exists, so setupSpinners and loadRates have lists to work on.
        // A later view reuses them.
        adapters = new ArrayList<>();
        spinners = new ArrayList<>(OutsideFragment.Input.values().length);

        Resources resources = getResources();
        String[] labels = resources.getStringArray(R.array.calculator_outside);

        tariffs = TariffUtils.wrapAsLists(labels);
        String language = SettingActivity.getCurrentLanguage(getActivity());
        // Example: language "en" reads calculators/calc4_en.json.
        String source = "calculators/calc4_" + language + ".json";

        new OutsideLoader(this).execute(new String[]{source});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculator_outside, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Spinners are set up before injection, and calculate can be used only after inject has
        // bound it.
        setupSpinners(view);
        ButterKnife.inject(this, view);

        calculate.setOnClickListener(this);
        // Calculate and both inputs start disabled.
        calculate.setEnabled(false);
        amountInput.setEnabled(false);
        weightInput.setEnabled(false);
    }

    /**
     * The order gives each spinner's index k and level. id is the spinner view, and key is a JSON
     * field name.
     */
    enum Input {
        Shipment(R.id.calculator_1, "weights"),
        Weight(R.id.calculator_2, "zones"),
        Destination(R.id.calculator_3, "zone");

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
