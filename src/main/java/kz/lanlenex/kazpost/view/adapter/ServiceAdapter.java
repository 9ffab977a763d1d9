/*
 * Lists online service forms, each as a row showing the form's title string and icon. Rows are
 * inflated from the item_service layout once and then reused through a ServiceHolder stored as the
 * view tag, with both views rebound on every call.
 */
package kz.lanlenex.kazpost.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.config.OnlineServiceData;

/**
 *  Питание раздела с интернет услугами
 */
public class ServiceAdapter extends ArrayAdapter<OnlineServiceData.Form> {

    public ServiceAdapter(Context context, OnlineServiceData.Form[] data) {
        // The same layout id goes to the superclass, though getView inflates its rows itself.
        super(context, R.layout.item_service, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnlineServiceData.Form data = getItem(position);

        ServiceHolder holder;
        if (convertView == null) {
            holder = new ServiceHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_service, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.item_service_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_service_icon);
            convertView.setTag(holder);
        } else {
            holder = (ServiceHolder) convertView.getTag();
        }

        // title and icon hold resource ids; the title id is resolved to text through the context
        // before it is set.
        holder.title.setText(getContext().getString(data.title));
        holder.icon.setImageResource(data.icon);

        return convertView;
    }

}
