/*
 * Shows the addresses passed in the "array_list" argument, under a search field, and returns the
 * tapped address to the calling activity. onCreate reads the list and builds the adapter.
 * onCreateView binds the list view and adds the search header. onActivityCreated then attaches the
 * adapter and the click listener, so the header is in place before the adapter is set.
 */
package kz.lanlenex.kazpost.app.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.model.Address;

public class AddressFragment extends Fragment implements AdapterView.OnItemClickListener {
    ArrayAdapter<Address> addressAdapter;
    ArrayList<Address> allAddresses;
    /**
     * Starts out as the very same list object as allAddresses, not a copy.
     */
    ArrayList<Address> filteredAddresses;

    @InjectView(android.R.id.list)
    ListView mListView;

    public AddressFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView.setAdapter(addressAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allAddresses = getArguments().getParcelableArrayList("array_list");
        filteredAddresses = allAddresses;
        addressAdapter = new AddressAdapter(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_address_list, container, false);

        ButterKnife.inject(this, rootView);

        // The list view is passed only for layout parameters; the row is attached later as a
        // header.
        View search = inflater.inflate(R.layout.component_search, mListView, false);
        EditText searchText = (EditText) search.findViewById(R.id.search_text);
        searchText.addTextChangedListener(new SearchTextWatcher(this));
        // A null data object and false make the search header unselectable, so taps on it never
        // reach onItemClick.
        mListView.addHeaderView(search, null, false);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Address address;
        // Header rows count in list positions, so the item at position p is index p - 1. For
        // example, a tap at position 3 picks index 2. An empty filtered list falls back to the
        // full list.
        if (filteredAddresses.size() != 0) {
            address = filteredAddresses.get(position - 1);
        } else {
            address = allAddresses.get(position - 1);
        }

        // The result carries the address name and id under fixed keys, and the activity closes
        // right after setting it.
        Intent data = new Intent();
        data.putExtra("address_name", address.getName());
        data.putExtra("address_id", address.getId());
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
