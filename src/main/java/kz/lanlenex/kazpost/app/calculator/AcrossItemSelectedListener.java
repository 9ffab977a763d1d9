/*
 * Handles a selection in one spinner of AcrossFragment's chain of spinners, which are walked in
 * Input order: Shipment, Weight, From, To. Picking row 0 clears the lists after this spinner and
 * zeroes weightStep. Picking any other row stores values from the chosen ListItem in the
 * fragment's shared fields, fills the next level through fillRates and then updates which controls
 * are enabled.
 */
package kz.lanlenex.kazpost.app.calculator;

import android.view.View;
import android.widget.AdapterView;

import kz.lanlenex.kazpost.data.model.ListItem;

import org.json.JSONArray;

class AcrossItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final AcrossFragment fragment;

    /**
     * Index of this spinner in Input order. onItemSelected's own position parameter hides this
     * field, so the field is read there as this.position.
     */
    int position;

    AcrossItemSelectedListener(AcrossFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    /**
     * Enables only the spinner right after current and disables every later one, so the levels
     * must be chosen in order. Calculate and both inputs are enabled only once a To row is picked.
     */
    private void updateEnabledState(AcrossFragment.Input current) {
        for (int k = current.getPosition() + 1; k < AcrossFragment.Input.values().length; k++) {
            fragment.spinners.get(k).setEnabled(k == current.getPosition() + 1);
        }

        fragment.calculate.setEnabled(current == AcrossFragment.Input.To);
        fragment.amountInput.setEnabled(current == AcrossFragment.Input.To);
        fragment.weightInput.setEnabled(current == AcrossFragment.Input.To);
    }

    private void applySelection(ListItem item, AcrossFragment.Input current) {
        JSONArray items = item.getChildren();

        int zone;

        // Each case fills the level after current, and the third fillRates argument is that
        // level's index: Shipment fills 1, Weight fills 2, From fills 3.
        switch (current) {
            case Shipment:
                fragment.weightsJson = item.getChildren();
                fragment.fillRates(items, AcrossFragment.Input.Weight.getKey(), 1);
                break;
            case Weight:
                fragment.baseWeight = item.getSelectedIndex();
                fragment.costsJson = items;
                fragment.fillRates(fragment.citiesJson, AcrossFragment.Input.From.getKey(), 2);
                break;
            case From:
                fragment.fromZone = item.getCount();
                fragment.fillRates(fragment.citiesJson, AcrossFragment.Input.To.getKey(), 3);
                break;
            case To:
                zone = fragment.findZone(item.getCount());

                // A weight index of 0 leaves fixedCost at 0 and hides the weight field. Above 0,
                // the zone cost is stored and the weight field is shown.
                if (fragment.baseWeight > 0) {
                    fragment.fixedCost = fragment.getZoneCost(zone);
                } else {
                    fragment.fixedCost = 0;
                }

                fragment.weightStep = fragment.getCost(zone);
                fragment.weightInput.setVisibility(fragment.baseWeight > 0 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Row 0 counts as no choice: the levels after this one are cleared and weightStep is
        // reset, but the enabled states are left as they were.
        if (position == 0) {
            fragment.clearRates(this.position + 1);
            fragment.weightStep = 0;
        } else {
            AcrossFragment.Input current = AcrossFragment.Input.values()[this.position];

            ListItem item = (ListItem) adapterView.getSelectedItem();

            applySelection(item, current);

            updateEnabledState(current);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
