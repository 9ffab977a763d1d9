/*
 * Looks up the code and address text views of a result row once, when the row is inflated, so the
 * adapter can reuse them.
 */
package kz.lanlenex.kazpost.view.adapter;

import android.view.View;
import android.widget.TextView;

import kz.lanlenex.kazpost.app.R;

/**
 *  Холдер результата поиска
 */
class PostalResultHolder {
    TextView code;
    TextView address;

    PostalResultHolder(View v) {
        code = (TextView) v.findViewById(R.id.item_postal_code);
        address = (TextView) v.findViewById(R.id.item_postal_address);
    }
}
