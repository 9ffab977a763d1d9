/*
 * Static and instance helpers for building and reading input forms. The instance methods need the
 * activity and root view given at construction. They fill spinners from resources or address lists
 * and attach phone-prefix and date-picker behaviour through the listener classes in this package.
 * Those listeners call showDatePicker back on this helper. readViewText turns EditText, Spinner
 * and Button contents into request strings, and "" means "not filled".
 */
package kz.lanlenex.kazpost.util;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.config.OnlineServiceData;
import kz.lanlenex.kazpost.data.model.Address;
import kz.lanlenex.kazpost.view.DatePickerFragment;
import kz.lanlenex.kazpost.view.PickerClickListener;

public class FormFieldHelper {

    View view;

    Activity activity;

    public FormFieldHelper(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Linear search that matches the enum's ordinal position. It returns -1 when nothing matches,
     * for example for null.
     */
    public static int indexOfForm(OnlineServiceData.Form value) {
        OnlineServiceData.Form[] forms = OnlineServiceData.Form.values();
        for (int i = 0; i < forms.length; i ++) {
            if (forms[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public static String readViewText(View view) {
        String result = "";
        // An EditText gives its text, or "" when empty.
        if (view instanceof EditText) {
            result = ((EditText) view).getText().toString();
            if (result.length() > 0) {
                return result;
            }
        }
        else if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            // The item at the selected position is read from the adapter, so the adapter must not
            // be empty.
            Object selected = spinner.getAdapter().getItem(spinner.getSelectedItemPosition());
            int id = 0;

            // Address items give their id and String items give their position. For example, the
            // placeholder with id 0 that populateRegions inserts, or a String at position 0, both
            // read as "".
            if (selected instanceof Address) {
                id = ((Address) selected).getId();
            } else if (selected instanceof String) {
                id = spinner.getSelectedItemPosition();
            }

            if (id == 0) {
                return "";
            } else {
                return "" + id;
            }
        }
        else if (view instanceof Button) {
            result = ((Button) view).getText().toString();

            if (result != null && result.length() > 0) {
                return result;
            }

            return "";
        }
        // Any other view type returns "".
        return result;
    }

    /**
     * Drops the first two characters, so "+7123" becomes "7123"; input shorter than two characters
     * throws.
     */
    public static String stripLeadingChars(String value) {
        return value.substring(2, value.length());
    }

    void showDatePicker(FragmentManager manager, EditText editText) {
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance();
        datePickerFragment.setOnDateSetListener(new PickerClickListener(manager, editText));
        datePickerFragment.show(manager, "date picker");
    }

    public static void scrollToView(final View view, final ScrollView scrollView){
        // Posting delays the scroll to a later turn of the current thread's looper, after pending
        // layout. new Handler() needs a thread with a Looper.
        new Handler().post(new ScrollToViewRunnable(scrollView, view));
    }

    public static void setSpinnerError(View spinnerView, String errorText) {
        // This is a no-op unless the view is a Spinner whose selected view is a TextView.
        if (spinnerView instanceof Spinner) {
            Spinner spinner = (Spinner) spinnerView;
            View child = spinner.getSelectedView();

            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setError(errorText);
            }
        }
    }

    /**
     * Parses the text before the first ':' as an int and prints it back. For example, "007:Almaty"
     * gives "7". Text that does not parse, such as " 12", gives null.
     */
    public static String parseLeadingNumber(String value) {
        String result = null;
        try {
            result = String.valueOf(Integer.valueOf(value.split(":")[0]));
        } catch (NumberFormatException e) {
            // return null
        }
        return result;
    }

    public void addPhonePrefix(EditText phoneEditText) {
        phoneEditText.addTextChangedListener(new PhonePrefixWatcher(this, phoneEditText));
    }

    public void attachDatePicker(EditText editText, FragmentManager manager) {
        // Both listeners are set so the picker opens on focus and on later taps; setting them
        // replaces any listeners set earlier.
        editText.setOnFocusChangeListener(new DatePickerFocusListener(this, manager));
        editText.setOnClickListener(new DatePickerClickListener(this, manager));
    }

    public void populateFromResource(Spinner spinner, int resourceId) {
        String[] items = activity.getResources().getStringArray(resourceId);
        spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.item_spinner_item, items));
    }

    public void populateAddresses(Spinner spinner, AdapterView.OnItemSelectedListener listener) {
        // No placeholder is added here, so the first state is selected by default and reads as its
        // real id.
        ArrayList<Address> states = Address.loadStates(activity);
        spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.item_spinner_item, states));
        spinner.setOnItemSelectedListener(listener);
    }

    public void populateRegions(Spinner spinner, AdapterView.OnItemSelectedListener listener) {
        List<Address> states = Address.loadStates(activity);
        // Inserts an id-0 hint row at position 0, which readViewText reports as "" until a real
        // region is picked.
        states.add(0, new Address(0, activity.getString(R.string.hint_region)));
        spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.item_spinner_item, states));
        spinner.setOnItemSelectedListener(listener);
    }

}
