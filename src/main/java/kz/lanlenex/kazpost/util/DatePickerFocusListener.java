package kz.lanlenex.kazpost.util;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

/**
 * Opens the date picker only when the field gains focus. The view must be an EditText.
 */
class DatePickerFocusListener implements View.OnFocusChangeListener {

    final FormFieldHelper helper;

    final FragmentManager fragment;

    DatePickerFocusListener(FormFieldHelper helper, FragmentManager fragment) {
        this.helper = helper;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            helper.showDatePicker(fragment, (EditText) view);
        }
    }

}
