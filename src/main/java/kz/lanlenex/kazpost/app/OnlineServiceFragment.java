/*
 * Lists every Form constant as a tappable service and opens a matching activity for the tapped
 * one. onCreate builds the adapter from Form.values(). onViewCreated attaches that adapter to the
 * list and sets this fragment as its click listener. onItemClick then maps the row position back
 * to a Form using the same ordering.
 */
package kz.lanlenex.kazpost.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import kz.lanlenex.kazpost.app.others.FilialActivity;
import kz.lanlenex.kazpost.app.postcard.PostcardMainActivity;
import kz.lanlenex.kazpost.data.config.OnlineServiceData.Form;
import kz.lanlenex.kazpost.view.adapter.ServiceAdapter;

public class OnlineServiceFragment extends Fragment
        implements AdapterView.OnItemClickListener {

    /**
     * Built in onCreate, before onViewCreated attaches it, so it exists by the time the list needs
     * it.
     */
    private ServiceAdapter adapter;

    public static OnlineServiceFragment newInstance() {
        return new OnlineServiceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Form[] forms = Form.values();
        adapter = new ServiceAdapter(getActivity(), forms);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_service, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the adapter having been given Form.values() in the same order, so a row
        // position equals the enum ordinal.
        Form form = Form.values()[position];
        Intent intent;
        switch (form) {
            case Filial:
                intent = new Intent(getActivity(), FilialActivity.class);
                break;
            case Postcard:
                intent = new Intent(getActivity(), PostcardMainActivity.class);
                break;
            default:
                // Every form other than Filial and Postcard goes to the generic FormActivity.
                intent = new Intent(getActivity(), FormActivity.class);
        }

        // The constant's name, not its index, is sent as a string extra under the "form_position"
        // key.
        intent.putExtra("form_position", form.name());
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView serviceListView = (ListView) view.findViewById(R.id.list_service);

        serviceListView.setAdapter(adapter);
        serviceListView.setOnItemClickListener(this);
    }
}
