/*
 * Computes correspondence postage from six chained spinners and an amount field. Tariffs come from
 * a per-language JSON path handed to CorrespondenceLoader. Each spinner shows one list from rates,
 * and each gets a CorrespondenceSpinnerListener holding its Input. fillRates trims from a level
 * and refills it. The amount field and the button start disabled. A click computes a sum only once
 * selectedRate is set, combining that rate with fee and surcharge into textSum.
 */
package kz.lanlenex.kazpost.app.calculator;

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

public class CorrespondenceFragment extends Fragment implements View.OnClickListener {

    List<Spinner> spinners;
    /** Fee of the shipment */
    int fee = 0;
    /**
     * Acts only as a switch in calculateSum: when it is positive, 1% of the amount is added.
     */
    int surcharge;
    /**
     * Stays null until a rate is chosen; while it is null, onClick does nothing.
     */
    ListItem selectedRate;

    @InjectView(R.id.calculator_amount)
    EditText editText;
    @InjectView(R.id.calculator_sum)
    TextView textSum;
    @InjectView(R.id.calculate)
    Button calculate;

    JSONArray tariffsJson;

    private List<ArrayAdapter<ListItem>> adapters;
    /** Maps user input to rates */
    private List<List<ListItem>> rates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapters = new ArrayList<ArrayAdapter<ListItem>>();
        spinners = new ArrayList<Spinner>(Input.values().length);
        // Must hold at least six lists, one for each Input, because setupSpinners calls
        // rates.get(i) for every constant.
        rates = TariffUtils.wrapAsLists(getResources().getStringArray(R.array.calculator_correspondence));

        String language = SettingActivity.getCurrentLanguage(getActivity());
        CorrespondenceLoader loader = new CorrespondenceLoader(this);

        loader.execute(new String[]{"calculators/calc1_" + language + ".json"});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculator_correspondence, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSpinners(view);
        ButterKnife.inject(this, view);

        calculate.setOnClickListener(this);
        calculate.setEnabled(false);
        editText.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (selectedRate != null)
            calculateSum(selectedRate);
    }

    final int getCost() {
        int result;
        // Reads the second-to-last tariff entry; with four entries that is index 2. A missing
        // entry or a missing "cost" key yields -1.
        int position = tariffsJson.length() - 2;

        try {
            JSONObject item = tariffsJson.getJSONObject(position);
            result = item.getInt("cost");
        } catch(JSONException e) {
            result = -1;
        }

        return result;
    }

    private void setupSpinners(View view) {
        // A view made again replaces the spinners and adapters of the one before.
        spinners.clear();
        adapters.clear();
        Input[] inputs = Input.values();

        for (int i = 0; i < inputs.length; i++) {
            Spinner spinner = (Spinner) view.findViewById(inputs[i].getId());
            // The adapter wraps the live list in rates, so fillRates changes what the spinner
            // shows without creating a new adapter.
            ArrayAdapter<ListItem> adapter = new ArrayAdapter<ListItem>(getActivity(), R.layout.item_spinner_item, rates.get(i));

            adapters.add(adapter);
            spinner.setAdapter(adapter);
            // Passing the Input constant itself, rather than its index, gives the listener its key
            // and level.
            spinner.setOnItemSelectedListener(new CorrespondenceSpinnerListener(this, inputs[i]));
            spinner.setEnabled(i == 0);
            spinners.add(spinner);
        }
    }

    private void calculateSum(ListItem rate) {
        String amount = editText.getText().toString();
        int step = rate.getSelectedIndex();
        int count;

        // A non-numeric amount or a step of 0 falls back to a count of 1, which also avoids
        // dividing by zero.
        if (NumberUtils.isNumber(amount) && step > 0)
            count = (NumberUtils.parseNumber(amount) - 1) / step;
        else
            count = 1;

        // The amount-based fee applies only when surcharge is positive.
        int valueFee = NumberUtils.isNumber(amount) && surcharge > 0 ? NumberUtils.parseNumber(amount)/100 : 0;
        // Example: amount 250, step 100, rate count 30, fee 50 and a positive surcharge give count
        // (250-1)/100 = 2, valueFee 2, and a sum of 2*30 + 50 + 2 = 112.
        int sum = count * rate.getCount() + fee + valueFee;
        String text = String.valueOf(sum) + " KZT";

        textSum.setText(text);
    }

    final void fillRates(JSONArray collection, String key, int level) {
        // Trims from this level and notifies the spinners before the new items are appended. Each
        // item is parsed under key from one JSON object.
        TariffUtils.trimListsFrom(rates, level);
        TariffUtils.notifyAdapters(adapters);

        List<ListItem> nextRate = rates.get(level);

        for (int i = 0; i < collection.length(); i++) {
            JSONObject item = JsonUtils.getObjectAt(collection, i);
            ListItem rate = TariffUtils.parseTariff(item, key);

            nextRate.add(rate);
        }
    }

    /**
     * Hiding the field with GONE also frees its space in the layout, unlike INVISIBLE.
     */
    final void setHint(boolean isVisible, String hint) {
        editText.setHint(hint);
        int visibility = isVisible ? View.VISIBLE : View.GONE;

        editText.setVisibility(visibility);
    }

    /**
     * Declaration order sets both the spinner order and the index into rates. Each constant pairs
     * a spinner view id with a JSON key and its level.
     */
    enum Input {

        Region(R.id.calculator_1, "tariffs", 0),
        Tariff(R.id.calculator_2, "tariff_types", 1),
        TariffType(R.id.calculator_3, "transportations", 2),
        Transportation(R.id.calculator_4, "types", 3),
        Types(R.id.calculator_5, "weights", 4),
        Weight(R.id.calculator_6, "cost", 5);

        private int id;
        private String key;
        private int position;

        Input(int id, String key, int position) {
            this.id = id;
            this.key = key;
            this.position = position;
        }

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public int getPosition() {
            return position;
        }
    }
}
