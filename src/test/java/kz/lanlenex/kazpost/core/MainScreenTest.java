/*
 * Robolectric tests of the main screen and the call screen. The first test moves the four
 * action-bar tabs and the pager against each other, opens settings from the menu, and waits for a
 * registration id in shared preferences. The third test shows that a stored id survives only while
 * the stored appVersion equals the installed versionCode. The call test follows the call button
 * into CallActivity, checks the web view's URL and its microphone grant, then fetches that page
 * from the running stub server. Each step that changes the UI is followed by idling the main
 * looper, so posted callbacks run before the asserts.
 */
package kz.lanlenex.kazpost.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import kz.lanlenex.kazpost.Async;
import kz.lanlenex.kazpost.app.MyActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.app.others.CallActivity;
import kz.lanlenex.kazpost.data.config.SectionData;

/** Jobs 1 and 21: the main screen's tabs, pager, title, menu and GCM registration; the call screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void tabsFollowPagerAndRegistrationIsStored() throws Exception {
        // setup() takes the activity through create, start and resume, so the action bar's tabs
        // and the pager exist before they are read.
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(4, bar.getTabCount());
        pager.setCurrentItem(2);
        // Idling runs the queued page-change callbacks; without it the tab selection would be
        // checked before it has followed the pager.
        shadowOf(getMainLooper()).idle();
        assertTabs(activity, bar, 2);
        // The link must also work the other way: selecting tab 3 has to move the pager to page 3.
        bar.getTabAt(3).select();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertTabs(activity, bar, 3);

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Mode 0 is private mode; this is the preferences file the registration id and appVersion
        // are read from.
        SharedPreferences prefs = activity.getSharedPreferences("GCM_PREFERENCES", 0);
        // Registration finishes off the main thread, so the test hands Async.idleUntil the
        // condition that a non-empty id has been stored.
        Async.idleUntil(() -> !prefs.getString("registration_id", "").isEmpty());
    }

    @Test
    public void callButtonOpensTheCallCentrePage() throws Exception {
        // The stub server must be running before the call page's URL is fetched over HTTP below.
        Async.startServer();
        MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        main.findViewById(R.id.call_btn).performClick();
        // Robolectric does not start the next activity by itself, so the intent the button started
        // is replayed into a new CallActivity.
        CallActivity call = Robolectric.buildActivity(CallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = (WebView) call.findViewById(R.id.call_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(call.getString(R.string.call_url), url);
        // A one-element array lets the anonymous request record the grant, because a local it
        // captures must be effectively final.
        final boolean[] granted = {false};
        // The request asks for audio capture only, so the chrome client passes only if it grants
        // exactly that one resource; deny does nothing here and leaves the flag false.
        shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(url); }
            public String[] getResources() { return new String[]{RESOURCE_AUDIO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = resources.length == 1; }
            public void deny() { }
        });
        assertTrue(granted[0]);

        // The same URL is fetched directly to check that the page the screen loads is HTML
        // containing a tel: link.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        // The \A delimiter makes Scanner return the whole body as a single token.
        assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("href=\"tel:"));
    }

    @Test
    public void registrationIdIsKeptOnlyForItsAppVersion() throws Exception {
        // AsyncTask work now runs inline on the calling thread, so registration is complete once
        // the activity is set up and the looper has idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        // This installed versionCode is the value the app compares with the stored appVersion.
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        SharedPreferences prefs = app.getSharedPreferences("GCM_PREFERENCES", 0);
        // commit writes synchronously, so the activity built next reads these values.
        prefs.edit().putString("registration_id", "kept").putInt("appVersion", version).commit();
        Robolectric.buildActivity(MyActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // The stored version equals the installed one, so the stored id is reused unchanged.
        assertEquals("kept", prefs.getString("registration_id", ""));

        // Raising the stored version above the installed one must make the app treat the stored id
        // as stale.
        prefs.edit().putInt("appVersion", version + 1).commit();
        Robolectric.buildActivity(MyActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // The default "kept" makes a removed id fail this assert too, so the app must store a new,
        // non-empty id and write back the installed version.
        assertNotEquals("kept", prefs.getString("registration_id", "kept"));
        assertFalse(prefs.getString("registration_id", "").isEmpty());
        assertEquals(version, prefs.getInt("appVersion", 0));
    }

    /**
     * Checks that tab `selected` is the selected one: its navigation index, the activity title
     * taken from title_sections at that index, and the icons. Each of the four tabs must show its
     * SectionData active icon when selected and its inactive icon otherwise; with selected 2, tabs
     * 0, 1 and 3 show inactive icons.
     */
    private static void assertTabs(MyActivity activity, ActionBar bar, int selected) {
        assertEquals(selected, bar.getSelectedNavigationIndex());
        assertEquals(activity.getResources().getStringArray(R.array.title_sections)[selected], activity.getTitle());
        for (int i = 0; i < 4; i++) {
            SectionData section = SectionData.values()[i];
            assertEquals(i == selected ? section.active : section.inactive,
                    shadowOf(bar.getTabAt(i).getIcon()).getCreatedFromResId());
        }
    }
}
