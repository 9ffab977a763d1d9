/*
 * Reacts to a choice in one of the correspondence calculator's chained spinners, with one listener
 * bound to each Input level. A choice at any position but 0 becomes the fragment's selected rate.
 * It then fills the next spinner from that item's children and enables only that next spinner. At
 * some levels it also records the surcharge, the tariff data or the fee. Position 0 only clears
 * the selected rate.
 */
package kz.lanlenex.kazpost.app.calculator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.model.ListItem;

import org.json.JSONArray;

class CorrespondenceSpinnerListener implements Spinner.OnItemSelectedListener {
    final CorrespondenceFragment fragment;
    CorrespondenceFragment.Input input;

    CorrespondenceSpinnerListener(CorrespondenceFragment fragment, CorrespondenceFragment.Input input) {
        this.fragment = fragment;
        this.input = input;
    }

    /**
     * Only spinners after this level change. For example, if this level's position is 1, the
     * spinner at index 2 is enabled and those at 3 and above are disabled. The calculate button
     * and the text field are enabled only when the selected level is Weight.
     */
    private void updateSpinnerStates(CorrespondenceFragment.Input selected) {
        for (int index = input.getPosition() + 1; index < CorrespondenceFragment.Input.values().length; index++) {
            fragment.spinners.get(index).setEnabled(index == input.getPosition() + 1);
        }

        fragment.calculate.setEnabled(selected == CorrespondenceFragment.Input.Weight);
        fragment.editText.setEnabled(selected == CorrespondenceFragment.Input.Weight);
    }

    /**
     * Each level fills the next level with its own children, using the next level's key. Types
     * passes an empty key. Weight has no case, so choosing a weight loads nothing further.
     */
    private void loadNextSpinner(ListItem selected) {
        JSONArray children = selected.getChildren();
        int nextLevel = input.getPosition() + 1;

        switch (input) {
            case Region:
                fragment.fillRates(children, CorrespondenceFragment.Input.Tariff.getKey(), nextLevel);
                break;
            case Tariff:
                fragment.fillRates(children, CorrespondenceFragment.Input.TariffType.getKey(), nextLevel);
                break;
            case TariffType:
                fragment.fillRates(children,
                        CorrespondenceFragment.Input.Transportation.getKey(), nextLevel);
                break;
            case Transportation:
                fragment.fillRates(children, CorrespondenceFragment.Input.Types.getKey(), nextLevel);
                break;
            case Types:
                fragment.fillRates(children, "", nextLevel);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> base, View view, int selectedIndex, long id) {
        // Position 0 does not count as a choice: later spinners and the button keep their current
        // state.
        if (selectedIndex == 0) {
            fragment.selectedRate = null;
        } else {
            fragment.selectedRate = (ListItem) base.getSelectedItem();
            loadNextSpinner(fragment.selectedRate);
            updateSpinnerStates(input);

            // At TariffType, the chosen item's position is kept as the surcharge, and any positive
            // value shows the amount hint.
            if (input == CorrespondenceFragment.Input.TariffType) {
                fragment.surcharge = fragment.selectedRate.getPosition();
                fragment.setHint(fragment.surcharge > 0, fragment.getString(R.string.hint_calculator_amount));
            }

            // The children of the chosen type are the tariff data that the fee is later worked out
            // from.
            if (input == CorrespondenceFragment.Input.Types) {
                fragment.tariffsJson = fragment.selectedRate.getChildren();
            }

            // The fee is computed only when the rate's selected index is above 0, and is otherwise
            // reset to 0. The weight hint is set only when there is no surcharge, so it does not
            // replace the amount hint chosen at TariffType.
            if (input == CorrespondenceFragment.Input.Weight) {
                if (fragment.selectedRate.getSelectedIndex() > 0) {
                    fragment.fee = fragment.getCost();
                } else {
                    fragment.fee = 0;
                }

                if (fragment.surcharge == 0) {
                    fragment.setHint(fragment.selectedRate.getSelectedIndex() > 0,
                            fragment.getString(R.string.hint_calculator_weight_gram));
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
