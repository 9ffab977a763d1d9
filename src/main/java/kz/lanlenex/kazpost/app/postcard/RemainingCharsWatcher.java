/*
 * Shows how many characters are left under the message limit, updating a counter view on every
 * text change.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import kz.lanlenex.kazpost.app.R;

class RemainingCharsWatcher implements TextWatcher {
    final PostcardActivity activity;
    final TextView counterView;

    RemainingCharsWatcher(PostcardActivity activity, TextView counterView) {
        this.activity = activity;
        this.counterView = counterView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The count is the activity's maxTextLength minus the current length, e.g. 200 − 35 = 165.
        // It is shown without clamping, so text over the limit gives a negative number.
        int remaining = activity.maxTextLength - charSequence.length();
        counterView.setText(String.format(activity.getString(R.string.hint_remaining), remaining));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
