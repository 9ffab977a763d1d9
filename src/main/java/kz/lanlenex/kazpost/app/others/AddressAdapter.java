/*
 * Adapter that shows the fragment's filtered addresses by name and hands out an AddressFilter for
 * Filterable views. The superclass gets allAddresses, but getCount, getItem and getView all read
 * filteredAddresses, so the rows shown are whatever list the filter last published.
 */
package kz.lanlenex.kazpost.app.others;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.model.Address;

public class AddressAdapter extends ArrayAdapter implements Filterable {

  final AddressFragment fragment;
  private AddressFilter filter;

  public AddressAdapter(AddressFragment addressFragment, Context context) {
    super(context, R.layout.item_content, addressFragment.allAddresses);
    fragment = addressFragment;
    filter = new AddressFilter(addressFragment);
  }

  public Address getAddress(int position) {
    return fragment.filteredAddresses.get(position);
  }

  @Override
  public int getCount() {
    return fragment.filteredAddresses.size();
  }

  @Override
  public Filter getFilter() {
    return filter;
  }

  @Override
  public Object getItem(int position) {
    return getAddress(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The base view is inflated from item_content and cast to TextView, so that layout must be a
    // TextView; its text is then replaced with the address name.
    TextView textView = (TextView) super.getView(position, convertView, parent);
    Address address = getAddress(position);
    textView.setText(address.getName());
    return textView;
  }
}
