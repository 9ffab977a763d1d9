/*
 * Shows the calculator types from a string array as a list. Tapping a row opens CalculatorActivity
 * and passes the row index under the extra "position".
 */
package kz.lanlenex.kazpost.app.calculator;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import kz.lanlenex.kazpost.app.R;

public class CalculatorListFragment extends Fragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculator, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), CalculatorActivity.class);

        // The index follows the order of R.array.calculator_types, so that array's order and
        // whatever reads this extra have to agree.
        intent.putExtra("position", position);

        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ListView list = (ListView) view.findViewById(R.id.calculator_types);

        Resources resources = getResources();
        String[] items = resources.getStringArray(R.array.calculator_types);

        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_content, items));
        list.setOnItemClickListener(this);
    }
}
