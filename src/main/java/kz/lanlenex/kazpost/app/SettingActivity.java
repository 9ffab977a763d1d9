/*
 * Runs the settings screen for choosing the app language, with rows that open email, a site and a
 * forum. The choice is saved in the "locale" preferences under "language", and setLocale applies
 * it to a context's resources; MyActivity and this activity's onCreate both read and apply it
 * before inflating their layouts. Tapping a language that differs from the active one opens
 * RestartDialogFragment with that language's name, and selectCurrentLanguage marks the chosen row
 * with a tinted check icon.
 */
package kz.lanlenex.kazpost.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class SettingActivity extends android.support.v7.app.ActionBarActivity
        implements View.OnClickListener {

    /**
     * Maps the current locale to three letters: "ru" gives "rus", "kk" or the app's own "kz" gives
     * "kaz", anything else gives "eng".
     */
    public static String getLanguageCode(Context context) {
        String locale = context.getResources().getConfiguration().locale.getLanguage();
        String language;
        if (locale.equalsIgnoreCase("ru")) {
            language = "rus";
        } else if (locale.equalsIgnoreCase("kk") || locale.equalsIgnoreCase("kz")) {
            language = "kaz";
        } else {
            language = "eng";
        }
        return language;
    }

    /**
     * Sets both the JVM default locale and the context's resources through a new Configuration
     * that carries just this locale. Example: "kz" becomes new Locale("kz"), whose getLanguage is
     * "kz", which getCurrentLanguage then returns unchanged.
     */
    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        Resources resources = context.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Returns null when no language was ever saved, and callers then keep the system locale.
     */
    public static String getSavedLanguage(Context context) {
        return context.getSharedPreferences("locale", MODE_PRIVATE)
                .getString("language", null);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean saveLanguage(Context context, String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences("locale", MODE_PRIVATE).edit();
        editor.putString("language", language);
        return editor.commit();
    }

    /**
     * Returns the locale language when it is "ru" or "kz", "kz" for a system locale in Kazakh
     * ("kk"), otherwise "en". onClick compares its names against this value.
     */
    public static String getCurrentLanguage(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (language.equalsIgnoreCase("kk")) {
            return "kz";
        } else if (language.equalsIgnoreCase("ru")
                || language.equalsIgnoreCase("kz")) {
            return language;
        } else {
            return Locale.ENGLISH.getLanguage();
        }
    }

    /**
     * Hashes the timestamp followed by the request_from string with SHA-256 and writes the 32-byte
     * digest as 64 lowercase hex digits. It returns null if SHA-256 or UTF-8 is unavailable.
     */
    public static String computeSignature(Context context, String timestamp) {
        String hash;
        try {
            String value = timestamp + context.getString(R.string.request_from);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(value.getBytes("UTF-8"));
            byte[] data = digest.digest();
            StringBuilder hexString = new StringBuilder();
            // two lowercase hex digits per byte
            for (byte d : data) {
                // Adding 0x100 forces a leading digit that substring(1) drops: byte 0x0A gives
                // 0x10A, "10a", then "0a"; byte -1 masks to 255, 0x1FF, "1ff", then "ff".
                hexString.append(Integer.toString((d & 0xFF) + 0x100, 16).substring(1));
            }
            hash = hexString.toString();
            // A '2' follows the hex digits, so the result is 65 characters long.
            hash += '2';
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            hash = null;
        }
        return hash;
    }

    /**
     * Puts the check icon on the right of the row for the given language, and any value other than
     * Russian or Kazakh marks the English row. Icons on the other rows are not touched here.
     */
    private void showSelectedLanguage(Language language) {
        TextView selectedView;
        switch (language) {
            case Russian:
                selectedView = (TextView) findViewById(R.id.language_ru);
                break;
            case Kazakh:
                selectedView = (TextView) findViewById(R.id.language_kz);
                break;
            default:
                selectedView = (TextView) findViewById(R.id.language_en);
                break;
        }

        Resources resources = getResources();
        Drawable icon = resources.getDrawable(R.drawable.ic_action_done);
        // The icon is tinted with appDefault in MULTIPLY mode before it is set as the row's
        // right-side drawable.
        icon.setColorFilter(getResources().getColor(R.color.appDefault),
                PorterDuff.Mode.MULTIPLY);
        selectedView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    /**
     * A saved choice wins over the configured locale. Any value other than ru, kz or kk is shown
     * as English.
     */
    private void selectCurrentLanguage() {
        String language = getSavedLanguage(getBaseContext());
        if (language == null) {
            // With no saved choice the configured locale decides, and a system locale in Kazakh
            // reports "kk", which is matched below.
            language = getResources().getConfiguration().locale.getLanguage();
        }

        Language currentLanguage;
        if (language.equalsIgnoreCase("ru")) {
            currentLanguage = Language.Russian;

        } else if (language.equalsIgnoreCase("kz") || language.equalsIgnoreCase("kk")) {
            currentLanguage = Language.Kazakh;

        } else {
            currentLanguage = Language.English;
        }
        showSelectedLanguage(currentLanguage);
    }

    /**
     * Opens url with an ACTION_VIEW intent and leaves the choice of app to the system.
     */
    void openUrl(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped row to "en", "ru" or "kz" and compares it with getCurrentLanguage.
        // Example: on a device in Kazakh with no saved language, getCurrentLanguage gives "kz", so
        // tapping the Kazakh row does nothing while tapping Russian opens the dialog with "ru".
        String name;

        switch (view.getId()) {
            case R.id.language_en:
                name = "en";
                break;
            case R.id.language_ru:
                name = "ru";
                break;
            case R.id.language_kz:
                name = "kz";
                break;
            default:
                name = null;
        }

        if (getCurrentLanguage(getBaseContext()).equals(name)) {
            // Selected language is active. Do nothing.

        } else {
            RestartDialogFragment
                    .newInstance(name)
                    .show(getSupportFragmentManager(), "confirm");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so that this screen's strings use the saved language.
        String language = getSavedLanguage(getBaseContext());
        if (language != null) {
            setLocale(getBaseContext(), language);
        }

        setContentView(R.layout.activity_setting);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        String title = getString(R.string.title_activity_setting);
        setTitle(title);

        findViewById(R.id.language_en)
                .setOnClickListener(this);
        findViewById(R.id.language_ru)
                .setOnClickListener(this);
        findViewById(R.id.language_kz)
                .setOnClickListener(this);

        // Runs after setContentView and the listener setup, so that findViewById in
        // showSelectedLanguage finds the rows.
        selectCurrentLanguage();

        findViewById(R.id.setting_email)
                .setOnClickListener(new EmailClickListener(this));
        findViewById(R.id.ibec)
                .setOnClickListener(new SiteLinkListener(this));
        findViewById(R.id.setting_forum)
                .setOnClickListener(new ForumLinkListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's Up button acts like Back and returns true, so the event counts
                // as handled.
                super.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
