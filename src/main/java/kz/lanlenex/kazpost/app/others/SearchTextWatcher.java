/*
 * Filters the address list as the user types, calling the adapter's filter with the full current
 * text on every change.
 */
package kz.lanlenex.kazpost.app.others;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final AddressFragment fragment;

    SearchTextWatcher(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change filters again with the whole text, not just the typed part.
        fragment.addressAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
