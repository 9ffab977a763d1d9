/*
 * Keeps formCompany visible only while spinner position 2, the third entry, is selected. Any other
 * position hides it with GONE, so it also gives up its layout space.
 */
package kz.lanlenex.kazpost.app.post;

import android.view.View;
import android.widget.AdapterView;

/**
 * Show optional corporate customer edit box on position selection.
 */
class CourierCompanyToggleListener implements  AdapterView.OnItemSelectedListener {

    final CourierFragment fragment;

    CourierCompanyToggleListener(CourierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 2){
            fragment.formCompany.setVisibility(View.VISIBLE);
        } else {
            fragment.formCompany.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
