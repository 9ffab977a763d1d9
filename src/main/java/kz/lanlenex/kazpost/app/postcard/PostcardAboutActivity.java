/*
 * Shows a static about screen with an Up arrow and the shared main menu, and applies any saved
 * language before the layout is inflated.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;

public class PostcardAboutActivity extends android.support.v7.app.ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = SettingActivity.getSavedLanguage(this.getBaseContext());
        // A null saved language leaves the current locale in place; the call runs before
        // setContentView, so the layout is inflated after the locale change.
        if (language != null) SettingActivity.setLocale(this.getBaseContext(), language);

        setContentView(R.layout.activity_postcard_about);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_about);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like the Back key and returns to whichever screen opened this one.
                super.onBackPressed();
                val = true;
                break;
            case R.id.action_setting:
                // Opening settings does not consume the event here; the returned value is whatever
                // the superclass handler reports.
                Intent settingsIntent = new Intent(this, SettingActivity.class);
                startActivity(settingsIntent);
                // falls through to the default handling
            default:
                val = super.onOptionsItemSelected(item);
        }
        return val;
    }

}
