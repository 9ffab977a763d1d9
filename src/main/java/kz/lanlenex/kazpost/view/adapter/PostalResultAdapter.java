/*
 * Shows postal search results, one row per map of strings, writing the map's "address" and "code"
 * values into the row's two text views. Rows are reused through a holder kept as the view tag.
 */
package kz.lanlenex.kazpost.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;
import java.util.Map;

import kz.lanlenex.kazpost.app.R;

/**
 * Результат индекс\адрес поиск
 */
public class PostalResultAdapter extends ArrayAdapter<Map<String, String>> {

    public PostalResultAdapter(Context context, int resource, List<Map<String, String>> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostalResultHolder holder;
        // A recycled row already carries its holder, so the id lookups in the holder run only when
        // a row is first inflated.
        if (convertView != null) {
            holder = (PostalResultHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_postal_result, parent, false);
            holder = new PostalResultHolder(convertView);
            convertView.setTag(holder);
        }

        Map<String, String> map = getItem(position);
        // A missing key yields null, which setText shows as empty text.
        if (map != null) {
            holder.address.setText(map.get("address"));
            holder.code.setText(map.get("code"));
        }

        return convertView;
    }

}
