/*
 * Shows the call-centre web page inside the app in the saved language. It allows JavaScript and
 * media playback without a tap. A chrome client and a long-click handler, both built with this
 * activity, are attached to the web view. The action bar offers up navigation and the settings
 * screen.
 */
package kz.lanlenex.kazpost.app.others;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;

/**
 * Web page for calling the call centre from the app.
 */
public class CallActivity extends ActionBarActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before setContentView, so the layout and the page address
        // string are resolved in it. A null value keeps the device locale.
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }
        setContentView(R.layout.activity_call);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.call_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Media may start without a user gesture.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new CallChromeClient(this));
        webView.setOnLongClickListener(new CallLongClickListener(this));
        // The page address is a string resource, so it can differ by locale.
        webView.loadUrl(getString(R.string.call_url));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens on top of this screen, and Up acts as the back key. In both cases the
        // base class result is returned.
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
