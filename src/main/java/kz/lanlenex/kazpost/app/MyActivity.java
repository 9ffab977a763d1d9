/*
 * Runs the main screen: a ViewPager of sections kept in step with action-bar tabs, a call button,
 * a settings menu entry, and Google Cloud Messaging registration. onCreate first applies any saved
 * language, then checks Play services and starts GcmRegisterTask when no id is stored for the
 * current app version. Selecting a tab moves the pager and sets the title, and
 * MyPageChangeListener selects the tab when the pager is swiped, so each drives the other. The
 * registration id and the app version it was saved under live in the GCM_PREFERENCES store, read
 * by getRegistrationId and written by storeRegistrationId.
 */
package kz.lanlenex.kazpost.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.AppEventsLogger;

import kz.lanlenex.kazpost.app.others.CallActivity;
import kz.lanlenex.kazpost.data.config.SectionData;
import kz.lanlenex.kazpost.view.VerticalButton;
import kz.lanlenex.kazpost.view.adapter.SectionPagerAdapter;

public class MyActivity extends android.support.v7.app.ActionBarActivity implements android.support.v7.app.ActionBar.TabListener {

    SectionPagerAdapter pagerAdapter;
    ViewPager pager;
    VerticalButton callButton;
    /**
     * Shared with GcmRegisterTask, which creates the client itself if this is still null when
     * registration runs.
     */
    com.google.android.gms.gcm.GoogleCloudMessaging gcm;
    String senderId = "GCM_SENDER_ID";

    /**
     * Returns the stored id, or an empty string when none is stored or it was saved under a
     * different versionCode, so an app update leads onCreate to register again.
     */
    private String getRegistrationId(Context context) {
        SharedPreferences prefs = getGcmPreferences();
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Log.i("GoogleCloudMessage", "Registration not found.");
            return "";
        }
        // Integer.MIN_VALUE is the default for a missing version, so that case fails the
        // comparison below against the current versionCode.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("GoogleCloudMessage", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Saves the id together with the current versionCode that getRegistrationId compares later;
     * commit writes synchronously and returns whether the write succeeded.
     */
    boolean storeRegistrationId(Context context, String regId) {
        SharedPreferences prefs = getGcmPreferences();
        int appVersion = getAppVersion(context);
        Log.i("GoogleCloudMessage", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        return editor.commit();
    }

    /**
     * Reads versionCode for this app's own package; a lookup failure is rethrown as a
     * RuntimeException rather than returned.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Tab position is used directly as the index into R.array.title_sections, so that array needs
     * an entry for each tab in the same order.
     */
    private String getSectionTitle(int index) {
        return getResources().getStringArray(R.array.title_sections)[index];
    }

    /**
     * Returns true only for result 0. Otherwise a dialog with request code 9000 is shown if isUserRecoverableError
     * accepts the code, or else the activity finishes. Both cases return false.
     */
    private boolean checkPlayServices() {
        int resultCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // 0 means Google Play services are available
        if (resultCode != 0) {
            if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            } else {
                Log.i("GoogleCloudMessage", "This device is not supported.");
                // Finishing here ends the main screen on devices where Play services cannot be
                // made available.
                finish();
            }
            return false;
        }
        return true;
    }

    private SharedPreferences getGcmPreferences() {
        return getSharedPreferences("GCM_PREFERENCES", Context.MODE_PRIVATE);
    }

    @Override
    public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        int position = tab.getPosition();
        // SectionData entries are in tab order, so the tab's position picks the entry whose active
        // icon is shown.
        tab.setIcon(SectionData.values()[position].active);
        // Moving the pager can fire MyPageChangeListener, which selects this same tab again; as it
        // is already selected that reaches onTabReselected, which does nothing.
        pager.setCurrentItem(position);
        setTitle(getSectionTitle(position));
    }

    @Override
    public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Restores the entry's inactive icon, the same one each tab is given when it is added in
        // onCreate.
        tab.setIcon((SectionData.values()[tab.getPosition()].inactive));
    }

    @Override
    public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        //  Do nothing.
    }

    public void openCallScreen() {
        startActivity(new Intent(this, CallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language is applied before setContentView, so the layout and its strings load
        // in that locale.
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }

        setContentView(R.layout.activity_my);

        // onCreate goes on either way, so the tabs are built even when checkPlayServices has shown
        // a dialog or called finish.
        if (checkPlayServices()) {
            gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
            if (getRegistrationId(getApplicationContext()).isEmpty()) {
                new GcmRegisterTask(this).execute();
            }
        }

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);

        pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);

        pager.setAdapter(pagerAdapter);
        // Swiping the pager selects the tab at the new position.
        pager.setOnPageChangeListener(new MyPageChangeListener(this, actionBar));

        // One tab per SectionData value in declaration order, which is the order the tab positions
        // in the callbacks above index into.
        for (SectionData section : SectionData.values()) {
            actionBar.addTab(actionBar.newTab()
                    .setIcon(section.inactive)
                    .setTabListener(this));
        }

        callButton = (VerticalButton) findViewById(R.id.call_btn);
        callButton.setOnClickListener(new MyCallClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // The call still falls through to super, so its return value decides whether the menu
            // event counts as handled.
            startActivity(new Intent(MyActivity.this, SettingActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Facebook event logger is told the app is inactive on pause and active again on
        // resume, so its tracking follows the screen's visibility.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a change in Play services made while the screen was away is
        // noticed on return.
        checkPlayServices();
        AppEventsLogger.activateApp(this);
    }
}
