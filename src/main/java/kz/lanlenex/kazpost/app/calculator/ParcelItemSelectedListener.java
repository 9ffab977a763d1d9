/*
 * Drives the four chained spinners of the parcel calculator: region, tariff zone, transportation
 * and weight. Each spinner's listener holds its index. A real choice loads the item's children
 * into the next spinner. A choice of row 0 clears everything after it and drops the selected
 * tariff. The last item picked on any spinner is stored as fragment.selectedTariff, and the weight
 * step works from that item.
 */
package kz.lanlenex.kazpost.app.calculator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import kz.lanlenex.kazpost.data.model.ListItem;

import org.json.JSONArray;

class ParcelItemSelectedListener implements Spinner.OnItemSelectedListener {
    final ParcelFragment fragment;
    int position;

    ParcelItemSelectedListener(ParcelFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    /**
     * Only the next spinner is enabled. Calculating and the amount and weight inputs unlock only
     * after a weight is picked.
     */
    private void updateSpinnerStates(ParcelFragment.Input selected) {
        for (int index = position + 1; index < ParcelFragment.Input.values().length; index++) {
            fragment.spinners.get(index).setEnabled(index == position + 1);
        }

        fragment.calculate.setEnabled(selected == ParcelFragment.Input.Weight);
        fragment.amountInput.setEnabled(selected == ParcelFragment.Input.Weight);
        fragment.weightInput.setEnabled(selected == ParcelFragment.Input.Weight);
    }

    /**
     * Region children fill the tariff zone spinner (1), zone children fill transportation (2), and
     * transportation children fill weight (3).
     */
    private void applySelection(ParcelFragment.Input selected, ListItem listItem) {
        JSONArray children = listItem.getChildren();

        switch (selected) {
            case Region:
                fragment.loadRates(children,
                        ParcelFragment.Input.TariffZone.getKey(), 1);
                break;
            case TariffZone:
                fragment.loadRates(children,
                        ParcelFragment.Input.Transportation.getKey(), 2);
                break;
            case Transportation:
                fragment.loadRates(children,
                        ParcelFragment.Input.Weight.getKey(), 3);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> base, View view, int selectedIndex, long id) {
        // Row 0 is the empty choice. It clears every later spinner and blocks calculation, because
        // there is no tariff.
        if (selectedIndex == 0) {
            fragment.clearFrom(position + 1);
            fragment.selectedTariff = null;
            fragment.calculate.setEnabled(false);
        } else {
            ParcelFragment.Input input = ParcelFragment.Input.values()[position];
            // Set before the Weight check, so a weight pick still replaces the tariff with the
            // weight item.
            fragment.selectedTariff = (ListItem) base.getSelectedItem();

            // Weight is the last spinner, so there is nothing after it to load.
            if (input != ParcelFragment.Input.Weight) {
                applySelection(input, fragment.selectedTariff);
            }

            // The weight field shows only when the chosen item's selected index is above 0.
            fragment.weightInput.setVisibility(fragment.selectedTariff.getSelectedIndex() > 0 ? View.VISIBLE : View.GONE);
            updateSpinnerStates(input);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
