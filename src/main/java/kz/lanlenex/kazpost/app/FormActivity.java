/*
 * Hosts one fragment (tracking, courier, postal, card, lost or calculator), chosen by the
 * OnlineServiceData.Form constant in the "form_position" extra, and uses that constant's title
 * string. When the intent carries a "track_number", the choice goes through onNewIntent, which
 * also passes the number to the fragment as an argument. Later intents without that extra are
 * ignored by onNewIntent. Language, menu and up handling match the other screens.
 */
package kz.lanlenex.kazpost.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import kz.lanlenex.kazpost.app.calculator.CalculatorListFragment;
import kz.lanlenex.kazpost.app.others.PostalFragment;
import kz.lanlenex.kazpost.app.post.CardFragment;
import kz.lanlenex.kazpost.app.post.CourierFragment;
import kz.lanlenex.kazpost.app.post.LostFragment;
import kz.lanlenex.kazpost.app.tracking.TrackingFragment;
import kz.lanlenex.kazpost.data.config.OnlineServiceData;

public class FormActivity extends android.support.v7.app.ActionBarActivity {
    /**
     * Tracking, Courier, Postal and Card come from newInstance factories; Lost and Calculator come
     * from constructors. Any other constant returns null, and nothing is shown.
     */
    private Fragment createFragment(OnlineServiceData.Form position) {
        Fragment result;
        switch (position) {
            case Tracking:
                result = TrackingFragment.newInstance();
                break;
            case Courier:
                result = CourierFragment.newInstance();
                break;
            case Postal:
                result = PostalFragment.newInstance();
                break;
            case Card:
                result = CardFragment.newInstance();
                break;
            case Lost:
                result = new LostFragment();
                break;
            case Calculator:
                result = new CalculatorListFragment();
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
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }
        setContentView(R.layout.activity_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The track-number path still needs "form_position". Returning here keeps the fragment
        // from being created a second time below.
        if (getIntent().hasExtra("track_number")) {
            onNewIntent(getIntent());
            return;
        }
        // valueOf throws IllegalArgumentException when the extra names no Form constant, and
        // NullPointerException when the extra is absent.
        OnlineServiceData.Form position = OnlineServiceData.Form.valueOf(getIntent().getStringExtra("form_position"));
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
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without "track_number" the current fragment and title are left as they are.
        if (!intent.hasExtra("track_number")) {
            return;
        }
        String trackNumber = intent.getStringExtra("track_number");
        OnlineServiceData.Form position = OnlineServiceData.Form.valueOf(intent.getStringExtra("form_position"));
        setTitle(getString(position.title));
        Fragment fragment = createFragment(position);
        if (fragment != null) {
            // Each delivery replaces the container with a new fragment that carries the number
            // under "track_number".
            Bundle args = new Bundle();
            args.putString("track_number", trackNumber);
            fragment.setArguments(args);
            showFragment(fragment);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case android.R.id.home:
                // Up behaves like back, returning to whichever screen opened this form.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
