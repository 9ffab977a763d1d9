/*
 * Opens BlankActivity to pick a region, city, street or building, depending on the Type given at
 * construction. The fragment's matching list goes into the intent as array_list. The activity is
 * started for a result with request code 1 for regions, 2 for cities, 3 for streets and 4 for
 * buildings.
 */
package kz.lanlenex.kazpost.app.others;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import kz.lanlenex.kazpost.app.BlankActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.config.OnlineServiceData;
import kz.lanlenex.kazpost.data.model.Address;

public class PostalTypeClickListener implements View.OnClickListener {
    final PostalFragment fragment;
    PostalFragment.Type type;

    PostalTypeClickListener(PostalFragment fragment, PostalFragment.Type type) {
        this.fragment = fragment;
        this.type = type;
    }

    /**
     * Returns true when the list has at least one entry. Otherwise it shows the filter_empty info
     * Crouton and returns false, so an empty level never opens the picker.
     */
    private boolean hasItems(ArrayList<Address> list) {
        if (list.size() > 0) {
            return true;
        } else {
            Crouton
                    .makeText(fragment.getActivity(), R.string.filter_empty, Style.INFO)
                    .show();
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), BlankActivity.class);
        // form_position is set to the name of the Address form for every type. Only the list and
        // the request code differ by case.
        intent.putExtra("form_position", OnlineServiceData.Blank.Address.name());

        // A Type with no case here starts no activity.
        switch (type) {
            case Region:
                if (hasItems(fragment.regions)) {
                    intent.putExtra("array_list", fragment.regions);
                    fragment.startActivityForResult(intent, 1);
                }

                break;

            case City:
                if (hasItems(fragment.cities)) {
                    intent.putExtra("array_list", fragment.cities);
                    fragment.startActivityForResult(intent, 2);
                }

                break;

            case Street:
                if (hasItems(fragment.streets)) {
                    intent.putExtra("array_list", fragment.streets);
                    fragment.startActivityForResult(intent, 3);
                }

                break;

            case Building:
                if (hasItems(fragment.buildings)) {
                    intent.putExtra("array_list", fragment.buildings);
                    fragment.startActivityForResult(intent, 4);
                }

                break;
        }
    }
}
