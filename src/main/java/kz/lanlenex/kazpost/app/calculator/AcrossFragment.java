/*
 * Computes a shipping cost from four chained spinners plus amount and weight fields. Tariff data
 * comes from a per-language JSON path handed to AcrossLoader. Each spinner's adapter is backed by
 * one list in rates: fillRates refills a level, and clearRates trims from a level. At first only
 * the first spinner is enabled, while the fields and the button are disabled. findZone, getCost
 * and getZoneCost read the loaded arrays and return -1 on a miss. onCreate must run before
 * onViewCreated, because setupSpinners reads rates.
 */
package kz.lanlenex.kazpost.app.calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class AcrossFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds one spinner per Input in declaration order; it is rebuilt by setupSpinners each time
     * the view is created.
     */
    List<Spinner> spinners;
    /** Fee of the shipment */
    int fixedCost = 0;
    /**
     * Origin zone, compared with each entry's "from" value in findZone.
     */
    int fromZone;
    /**
     * Weight covered by fixedCost; calculateSum charges weightStep for each unit above it.
     */
    int baseWeight;
    /**
     * Per-unit charge above baseWeight. It is also the first argument to TariffUtils.computeRate
     * when fixedCost is not positive.
     */
    int weightStep;

    @InjectView(R.id.calculator_amount)
    EditText amountInput;
    @InjectView(R.id.calculator_weight)
    EditText weightInput;
    @InjectView(R.id.calculator_sum)
    TextView textSum;
    @InjectView(R.id.calculate)
    Button calculate;

    JSONArray citiesJson;
    JSONArray zonesJson;
    JSONArray costsJson;
    JSONArray weightsJson;

    private List<ArrayAdapter<ListItem>> adapters;
    /** Maps user input to rates */
    private List<List<ListItem>> rates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapters = new ArrayList<ArrayAdapter<ListItem>>();
        spinners = new ArrayList<Spinner>(Input.values().length);
        // Must hold at least as many lists as Input has constants, because setupSpinners calls
        // rates.get(i) for each of them.
        rates = TariffUtils.wrapAsLists(getResources().getStringArray(R.array.calculator_across));

        String language = SettingActivity.getCurrentLanguage(getActivity());
        AcrossLoader loader = new AcrossLoader(this);

        loader.execute(new String[]{"calculators/calc3_" + language + ".json"});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculator_across, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSpinners(view);
        ButterKnife.inject(this, view);

        amountInput.setEnabled(false);
        weightInput.setEnabled(false);
        calculate.setEnabled(false);
        calculate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int sum = calculateSum();
        String text = String.valueOf(sum) + " KZT";

        textSum.setText(text);
    }

    private int calculateSum() {
        String amount = amountInput.getText().toString();
        String weight = weightInput.getText().toString();
        int result;
        int amountValue = parseOrZero(amount);

        // Example: with fixedCost 500, baseWeight 1, weightStep 200, weight 3 and amount 1000, the
        // sum is 500 + 2*200 + 1000/100 = 910. The amount part is 1% of the amount, rounded down
        // by integer division. Without a positive fixed cost or a numeric weight, the sum comes
        // from computeRate instead.
        if (fixedCost > 0 && NumberUtils.isNumber(weight)) {
            int weightValue = parseOrZero(weight);

            result =  fixedCost + (weightValue - baseWeight) * weightStep + amountValue / 100;
        }
        else
            result = TariffUtils.computeRate(weightStep, amountValue);

        return result;
    }

    /** Parses a decimal integer, falling back to 0 for empty or malformed text. */
    private static int parseOrZero(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void clearRates(int position) {
        // The adapters wrap the same list objects held in rates, so notifying them makes the
        // spinners redraw from the trimmed lists.
        TariffUtils.trimListsFrom(rates, position);
        TariffUtils.notifyAdapters(adapters);
    }

    private void setupSpinners(View view) {
        // A view made again replaces the spinners and adapters of the one before.
        spinners.clear();
        adapters.clear();
        Input[] inputs = Input.values();

        for (int i = 0; i < inputs.length; i++) {
            Spinner spinner = (Spinner) view.findViewById(inputs[i].getId());
            // Backing the adapter with rates.get(i) itself lets fillRates and clearRates change
            // what this spinner shows without creating a new adapter.
            ArrayAdapter<ListItem> adapter = new ArrayAdapter<ListItem>(getActivity(), R.layout.item_spinner_item, rates.get(i));

            adapters.add(adapter);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AcrossItemSelectedListener(this, i));
            spinner.setEnabled(i == 0);
            spinners.add(spinner);
        }
    }

    /**
     * Trims via clearRates first, so the level never keeps stale entries. It then appends one
     * ListItem parsed under key for each JSON object into the list that backs that level's
     * adapter.
     */
    final void fillRates(JSONArray collection, String key, int level) {
        clearRates(level);

        List<ListItem> nextRate = rates.get(level);

        for (int i = 0; i < collection.length(); i++) {
            JSONObject item = JsonUtils.getObjectAt(collection, i);
            ListItem rate = TariffUtils.parseTariff(item, key);

            nextRate.add(rate);
        }
    }

    /** Looks up the zone between the selected origin and the given destination, or -1. */
    final int findZone(int toZone) {
        // Scans linearly. With fromZone 2 and toZone 5, the first entry whose "from" is 2 and "to"
        // is 5 supplies its "zone". An entry missing any of these keys is logged and skipped
        // rather than ending the search.
        for (int i = 0; i < zonesJson.length(); i++) {
            try {
                JSONObject zone = zonesJson.getJSONObject(i);
                int from = zone.getInt("from");
                int to = zone.getInt("to");

                if (from == this.fromZone && to == toZone) {
                    return zone.getInt("zone");
                }
            } catch(JSONException e) {
                Log.e("calculator", e.getMessage());
            }
        }

        return -1;
    }

    final int getCost(int position) {
        int result;

        try {
            JSONObject item = costsJson.getJSONObject(position);
            result = item.getInt("cost");
        } catch (JSONException e) {
            // An index beyond the array or a missing "cost" key makes the lookup fail, which is
            // reported as -1.
            result = -1;
        }

        return result;
    }

    final int getZoneCost(int zone) {
        // Always uses the second-to-last weights entry; with five entries that is index 3. Its
        // "zones" array is then indexed by zone.
        int position = weightsJson.length() - 2;
        int result;

        try {
            JSONArray costs = weightsJson.getJSONObject(position).getJSONArray("zones");
            JSONObject cost = costs.getJSONObject(zone);
            result = cost.getInt("cost");
        } catch (JSONException e) {
            result = -1;
        }

        return result;
    }

    /**
     * Declaration order sets both the spinner order and the index into rates and adapters. Each
     * constant pairs a spinner view id with a JSON key and its level.
     */
    enum Input {

        Shipment(R.id.calculator_1, "weights", 0),
        Weight(R.id.calculator_2, "zones", 1),
        From(R.id.calculator_3, "key", 2),
        To(R.id.calculator_4, "zone", 3);

        private int id;
        private String key;
        private int position;

        Input(int id, String key, int position) {
            this.id = id;
            this.key = key;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }
    }
}
