/*
 * Hosts one calculator screen chosen by the "position" extra. That index picks the title from
 * calculator_types and a CalculatorData constant, which createFragment maps to a fragment. The
 * saved language is applied before the layout is inflated. A settings menu item and an up button
 * that acts as back are also offered.
 */
package kz.lanlenex.kazpost.app.calculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.config.CalculatorData;

public class CalculatorActivity extends android.support.v7.app.ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the locale before setContentView makes the layout and titles load in the saved
        // language; when nothing is saved, the current locale is left as is.
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null)
            SettingActivity.setLocale(getBaseContext(), language);

        setContentView(R.layout.activity_calculator);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults to 0, the first type, when the extra is absent. The index must be valid both
        // for the calculator_types array and for CalculatorData.values().
        int position = getIntent().getIntExtra("position", 0);
        CharSequence[] titles = getResources().getStringArray(R.array.calculator_types);

        setTitle(titles[position]);
        Fragment fragment = createFragment(position);

        // Adding the fragment only when savedInstanceState is null avoids a duplicate on
        // recreation, because the fragment manager restores the earlier one. A null fragment
        // leaves the container empty.
        if (savedInstanceState == null && fragment != null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    private Fragment createFragment(int position) {
        Fragment fragment;
        CalculatorData data = CalculatorData.values()[position];

        switch (data) {
            case Correspondence:
                fragment = new CorrespondenceFragment();
                break;
            case Across:
                fragment = new AcrossFragment();
                break;
            case Outside:
                fragment = new OutsideFragment();
                break;
            case Parcels:
                fragment = new ParcelFragment();
                break;
            // Any CalculatorData constant other than the four above gets no fragment.
            default:
                fragment = null;
        }

        return fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case android.R.id.home:
                // Up behaves exactly like the back key.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
