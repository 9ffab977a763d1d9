/*
 * Filters the fragment's allAddresses by a case-insensitive substring match on the name and gives
 * the matches back to the fragment, where the adapter reads them. Filter runs performFiltering on
 * a worker thread and publishResults on the UI thread, so filteredAddresses is only replaced on
 * the UI thread.
 */
package kz.lanlenex.kazpost.app.others;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.data.model.Address;

class AddressFilter extends Filter {

  final AddressFragment fragment;

  AddressFilter(AddressFragment addressFragment) {
    fragment = addressFragment;
  }

  @Override
  protected FilterResults performFiltering(CharSequence charSequence) {
    charSequence = charSequence.toString().toLowerCase();

    FilterResults filterResults = new FilterResults();

    List<Address> addresses = fragment.allAddresses;
    int count = addresses.size();

    ArrayList<Address> filterList = new ArrayList<>(count);
    Address address;

    for (int i = 0; i < count; ++i) {
      address = addresses.get(i);

      // An empty query keeps every address; otherwise both sides are lowercased, so "al" matches
      // "Almaty".
      if (charSequence.length() == 0 || address.getName().toLowerCase().contains(charSequence)) {
        filterList.add(address);
      }
    }

    filterResults.values = filterList;
    filterResults.count = filterList.size();

    return filterResults;
  }

  @Override
  protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
    fragment.filteredAddresses = (ArrayList<Address>) filterResults.values;
    // The adapter's count and items come from filteredAddresses, so this redraw shows the new
    // matches.
    fragment.addressAdapter.notifyDataSetChanged();
  }
}
