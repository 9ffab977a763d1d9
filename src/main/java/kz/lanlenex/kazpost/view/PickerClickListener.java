/*
 * Opens a date picker when its text view is clicked and writes the picked date, or a picked hour,
 * back into that view as formatted text.
 */
package kz.lanlenex.kazpost.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

public class PickerClickListener implements TextView.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    FragmentManager fragmentManager;
    TextView textView;

    public PickerClickListener(FragmentManager fragmentManager, TextView textView) {
        this.fragmentManager = fragmentManager;
        this.textView = textView;
    }

    private void showDatePicker() {
        DatePickerFragment datePicker = DatePickerFragment.newInstance();

        datePicker.setOnDateSetListener(this);
        datePicker.show(fragmentManager, "Pick a Date");
    }

    @Override
    public void onClick(View view) {
        showDatePicker();
    }

    /**
     * The picker's month is zero-based, so 1 is added before padding: month 0 and day 5 become
     * "05/01/" followed by the year.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        month = month + 1;
        String m = month < 10 ? "0"+month : ""+month;
        String d = day < 10 ? "0"+day : ""+day;
        textView.setText(d + "/" + m + "/" + year);
    }

    /**
     * Only the hour is written, padded to two digits, and the minute is dropped, so 7:45 shows as
     * "07:00".
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        String h = hour < 10 ? "0"+hour : ""+hour;
        textView.setText(h + ":00");
    }
}
