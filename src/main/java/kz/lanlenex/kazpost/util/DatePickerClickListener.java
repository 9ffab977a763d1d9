/*
 * Opens the date picker for the tapped EditText through the shared FormFieldHelper. The view must
 * be an EditText.
 */
package kz.lanlenex.kazpost.util;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

class DatePickerClickListener implements View.OnClickListener {

    final FormFieldHelper helper;
    final FragmentManager fragmentManager;

    DatePickerClickListener(FormFieldHelper helper, FragmentManager fragmentManager) {
        this.helper = helper;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(View view) {
        helper.showDatePicker(fragmentManager, (EditText) view);
    }

}
