/*
 * Keeps a phone EditText showing the "+7" prefix. Any edit that leaves the text without "+7"
 * replaces the whole text with "+7" and puts the cursor at the end.
 */
package kz.lanlenex.kazpost.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

class PhonePrefixWatcher implements TextWatcher {

    final FormFieldHelper helper;
    final EditText editText;

    PhonePrefixWatcher(FormFieldHelper helper, EditText editText) {
        this.helper = helper;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The check is contains, not startsWith, so "8+7" passes. Deleting the "+" from "+7701"
        // wipes the digits and leaves "+7".
        if (!editable.toString().contains("+7")) {
            // setText fires afterTextChanged again, but the new text contains "+7", so the
            // recursion stops after one pass.
            editText.setText("+7");
            Selection.setSelection(editText.getText(), editText.getText().length());
        }
    }

}
