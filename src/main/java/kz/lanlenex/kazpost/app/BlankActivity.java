/*
 * Hosts one fragment in R.id.container, chosen by the OnlineServiceData.Blank constant named in
 * the "form_position" extra, after any saved language is applied. The same constant supplies the
 * title string resource. Only Filter and Address produce a fragment; for any other constant the
 * container stays empty. The action bar offers settings and an up button that acts like back.
 */
package kz.lanlenex.kazpost.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import kz.lanlenex.kazpost.app.others.AddressFragment;
import kz.lanlenex.kazpost.app.others.FilterFragment;
import kz.lanlenex.kazpost.data.config.OnlineServiceData;

public class BlankActivity extends android.support.v7.app.ActionBarActivity {
    /**
     * Address gets the "array_list" parcelable list from the launching intent copied into its
     * arguments, so the fragment reads it through getArguments(). Any constant other than Filter
     * or Address returns null.
     */
    private Fragment createFragment(OnlineServiceData.Blank position) {
        Fragment result;
        switch (position) {
            case Filter:
                result = new FilterFragment();
                break;
            case Address:
                result = new AddressFragment();
                Bundle args = new Bundle();
                ArrayList array = getIntent().getParcelableArrayListExtra("array_list");
                args.putParcelableArrayList("array_list", array);
                result.setArguments(args);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language, if any, is applied before the layout is inflated and before the
        // title string is read.
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }
        setContentView(R.layout.activity_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // valueOf throws IllegalArgumentException when the extra names no Blank constant, and
        // NullPointerException when the extra is absent.
        OnlineServiceData.Blank position = OnlineServiceData.Blank.valueOf(getIntent().getStringExtra("form_position"));
        setTitle(getString(position.title));
        Fragment fragment = createFragment(position);
        if (fragment != null) {
            showFragment(fragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending Crouton message when this screen is destroyed.
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case android.R.id.home:
                // Up goes through onBackPressed, so it returns to whichever screen launched this
                // one rather than to a fixed parent.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
