/*
 * Shows a date picker dialog preset to today's date and passes the chosen date to a listener set
 * from outside.
 */
package kz.lanlenex.kazpost.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    DatePickerDialog.OnDateSetListener listener;

    public static DatePickerFragment newInstance() {
        return new DatePickerFragment();
    }

    /**
     * Calendar.MONTH is zero-based, which DatePickerDialog also expects. The listener field is
     * read here, so setOnDateSetListener must be called before the dialog is created.
     */
    private DatePickerDialog createDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), listener, year, month, day);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        return createDialog();
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

}
