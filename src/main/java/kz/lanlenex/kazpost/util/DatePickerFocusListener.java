/*
 * Opens the date picker when an EditText gains focus, paired with DatePickerClickListener for taps
 * on a field that already has focus.
 */
package kz.lanlenex.kazpost.util;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

class DatePickerFocusListener implements View.OnFocusChangeListener {

    final FormFieldHelper helper;

    final FragmentManager fragmentManager;

    DatePickerFocusListener(FormFieldHelper helper, FragmentManager fragmentManager) {
        this.helper = helper;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing.
        if (hasFocus) {
            helper.showDatePicker(fragmentManager, (EditText) view);
        }
    }

}
