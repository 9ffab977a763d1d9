/*
 * Drives the chained spinners of the international calculator: shipment type, then weight band,
 * then destination. Each spinner has its own listener that knows its index. Choosing the first
 * placeholder row clears every spinner after it. Choosing a real row fills the next spinner from
 * the chosen item's children. The shared state lives on OutsideFragment (weights, costs,
 * weightOffset, surcharge, ratePerUnit), and each step reads what the step before it stored there.
 */
package kz.lanlenex.kazpost.app.calculator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import kz.lanlenex.kazpost.data.model.ListItem;

import org.json.JSONArray;

class OutsideItemSelectedListener implements Spinner.OnItemSelectedListener {
    final OutsideFragment fragment;
    /**
     * Index of this listener's spinner, both in fragment.spinners and in Input.values().
     */
    int position;

    OutsideItemSelectedListener(OutsideFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    /**
     * Of the later spinners, only the one directly after this one is enabled. For example, with
     * three inputs, a pick at index 0 enables spinner 1 and disables spinner 2. Calculating and
     * typing are allowed only once Destination is chosen.
     */
    private void updateSpinnerStates(OutsideFragment.Input selected) {
        for (int index = position + 1; index < OutsideFragment.Input.values().length; index++) {
            fragment.spinners.get(index).setEnabled(index == position + 1);
        }

        fragment.calculate.setEnabled(selected == OutsideFragment.Input.Destination);
        fragment.amountInput.setEnabled(selected == OutsideFragment.Input.Destination);
        fragment.weightInput.setEnabled(selected == OutsideFragment.Input.Destination);
    }

    /**
     * Each case loads the next spinner through loadRates, passing that spinner's key and index.
     * Destination loads nothing and works out the rates instead.
     */
    private void applySelection(ListItem selected, OutsideFragment.Input input) {
        JSONArray children = selected.getChildren();

        switch (input) {
            case Shipment:
                fragment.weights = selected.getChildren();
                fragment.loadRates(children,
                        OutsideFragment.Input.Weight.getKey(), 1);
                break;
            case Weight:
                // A weight offset of 0 means the first weight row was chosen. Destination then
                // hides the weight input and sets no surcharge.
                fragment.weightOffset = selected.getSelectedIndex();
                fragment.costs = children;
                // The destinations always come from the shared countries list, not from the weight
                // item's children.
                fragment.loadRates(fragment.countries, OutsideFragment.Input.Destination.getKey(), 2);
                break;
            case Destination:
                fragment.weightInput.setVisibility(fragment.weightOffset > 0 ? View.VISIBLE : View.GONE);

                if (fragment.weightOffset > 0) {
                    fragment.surcharge = fragment.lookupCost(selected.getCount());
                } else {
                    fragment.surcharge = 0;
                }

                // Both costs are looked up by the destination item's count, using the costs stored
                // by the Weight step.
                fragment.ratePerUnit = fragment.getCost(selected.getCount());
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> base, View view, int selectedPosition, long id) {
        // Row 0 acts as the empty choice, so everything after this spinner is reset and no rate is
        // kept.
        if (selectedPosition == 0) {
            fragment.clearFrom(position + 1);
            fragment.ratePerUnit = 0;
        } else {
            // The enum constant at this listener's index decides which step is being applied.
            OutsideFragment.Input input = OutsideFragment.Input.values()[position];
            ListItem type = (ListItem) base.getSelectedItem();

            applySelection(type, input);
            updateSpinnerStates(input);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
