/*
 * Exercises tracking in Robolectric against the stub server: searching by code, history and
 * favourites, push subscription and notifications, the banner screen, and the page cache behind
 * CachedHttpRequester. Most tests open the Tracking form, type a code and answer the push
 * question. They then build the result screen from the intent the form started. Dialog clicks are
 * wrapped in main-looper idles so that the dialog exists before the click and its work runs after
 * it. The database field uses the application's storage, so it sees rows the screens write and
 * vice versa.
 */
package kz.lanlenex.kazpost.tracking;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import kz.lanlenex.kazpost.Async;
import kz.lanlenex.kazpost.app.BannerActivity;
import kz.lanlenex.kazpost.app.FormActivity;
import kz.lanlenex.kazpost.app.GcmIntentService;
import kz.lanlenex.kazpost.app.MyActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.tracking.TrackingSearchActivity;
import kz.lanlenex.kazpost.data.CacheDatabaseHelper;
import kz.lanlenex.kazpost.data.PageCache;
import kz.lanlenex.kazpost.data.TrackingDatabase;
import kz.lanlenex.kazpost.data.model.HistoryEntry;
import kz.lanlenex.kazpost.util.CachedHttpRequester;

import stubserver.StubServer;

/** Jobs 8-11 (track, history and favourites, push, banner) through the screens against the server stand-in, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * A well-formed code with events on the stub server.
     */
    private static final String CODE = "RR123456789KZ";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened on the application context, so it reads the same tables the screens write.
     */
    private final TrackingDatabase database = new TrackingDatabase(app);

    @Before
    public void setUp() throws Exception {
        Async.startServer();
    }

    @Test
    public void trackShowsStatusAndEvents() throws Exception {
        // BUTTON_NEGATIVE declines the push subscription question, so nothing is subscribed.
        TrackingSearchActivity result = search(openForm().get(), CODE, BUTTON_NEGATIVE);
        assertTrue(Async.shows(result, "Status: Ожидает клиента"));
        ListView events = (ListView) result.findViewById(R.id.tracking_events);
        assertEquals(3, events.getAdapter().getCount());
        // Each event is a map. Its place text joins date, time and city, and its status is
        // separate.
        assertEquals("{place=2015-03-01 14:35 Astana, status=Прием}", String.valueOf(events.getAdapter().getItem(2)));
    }

    @Test
    public void historyAndFavourites() throws Exception {
        ActivityController<FormActivity> controller = openForm();
        FormActivity form = controller.get();
        TrackingSearchActivity result = search(form, CODE, BUTTON_NEGATIVE);
        // An add confirmed with no name stores nothing, so the title stays as the code.
        favouriteDialog(result, R.id.action_favourite_add, null);
        assertEquals(CODE, result.getTitle());
        assertFalse(new TrackingDatabase(form).isFavourite(CODE));
        // An add with a name makes that name the title, and a rename replaces it.
        favouriteDialog(result, R.id.action_favourite_add, "Gift");
        assertEquals("Gift", result.getTitle());
        favouriteDialog(result, R.id.action_favourite_rename, "Present");
        assertEquals("Present", result.getTitle());

        // Pause and resume make the form redraw its history and favourites lists from the
        // database.
        controller.pause().resume();
        LinearLayout history = (LinearLayout) form.findViewById(R.id.tracking_histories);
        LinearLayout favourites = (LinearLayout) form.findViewById(R.id.tracking_favourite);
        assertEquals(CODE, text(history.getChildAt(0), R.id.tracking_history_code));
        assertEquals("2015-03-04 10:20", text(history.getChildAt(0), R.id.tracking_history_date));
        // The favourite row shows the date of the saved result, as the history row does.
        assertEquals("2015-03-04 10:20", text(favourites.getChildAt(0), R.id.tracking_history_date));
        clickAndDelete(form, history);
        // A favourite whose history is gone keeps its code.
        controller.pause().resume();
        assertEquals("Present - " + CODE, text(favourites.getChildAt(0), R.id.tracking_history_code));
        clickAndDelete(form, favourites);

        // The result screen is still open, so it can add the favourite again and delete it, which
        // resets the title to the code.
        favouriteDialog(result, R.id.action_favourite_add, "Gift");
        favouriteDialog(result, R.id.action_favourite_delete, null);
        assertEquals(CODE, result.getTitle());
    }

    @Test
    public void pushSubscribesAndNotificationOpensResult() throws Exception {
        // Creating MyActivity starts push registration, which stores a registration_id in
        // GCM_PREFERENCES.
        Robolectric.buildActivity(MyActivity.class).setup();
        SharedPreferences gcm = app.getSharedPreferences("GCM_PREFERENCES", 0);
        Async.idleUntil(() -> !gcm.getString("registration_id", "").isEmpty());
        String path = "/api/v1/subscribe/" + CODE + "/ANDROID";
        // The count taken before the search marks where this test's subscribe request falls in the
        // log.
        int before = StubServer.received("track.parcel.example", path).size();
        search(openForm().get(), CODE, BUTTON_POSITIVE);
        // The positive answer sends the stored token to this code's subscribe path.
        assertEquals(gcm.getString("registration_id", ""), StubServer.received("track.parcel.example", path).get(before).param("token"));

        // A push message addressed to the app's package, carrying alert text and the tracking
        // code.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("alert", "Your parcel has arrived").putExtra("track_number", CODE));
        shadowOf(getMainLooper()).idle();
        // The receiver queues GcmIntentService. The test builds the service from that intent and
        // runs one start command.
        Robolectric.buildService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Async.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your parcel has arrived", shadowOf(notification).getContentText());

        // The notification's pending intent opens the result screen for the pushed code.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        TrackingSearchActivity result = Robolectric.buildActivity(TrackingSearchActivity.class, open).setup().get();
        ListView events = (ListView) result.findViewById(R.id.tracking_events);
        Async.idleUntil(() -> events.getAdapter() != null && events.getAdapter().getCount() == 3
                && Async.shows(result, "Status: Ожидает клиента"));

        // A server error with a JSON body is reported on the result screen.
        StubServer.add("track.parcel.example", "GET", "/api/v2/EE123456789KZ/events", request ->
                new StubServer.Reply(500, "application/json", "{\"error\": \"unavailable\"}".getBytes()));
        // Reuses the notification's intent with another code. The 500 reply with a JSON body must
        // show the not-found message.
        waitForMessage(Robolectric.buildActivity(TrackingSearchActivity.class, open.putExtra("tracking_code", "EE123456789KZ")).setup().get(),
                R.string.tracking_not_found_404);
    }

    @Test
    public void bannerShowsImageOpensLinkAndIsCached() throws Exception {
        int before = StubServer.received("www.postal.example", "/en/banner").size();
        // Opening the tracking form starts the banner screen.
        Intent intent = started(openForm().get(), BannerActivity.class);
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        ImageView image = (ImageView) banner.findViewById(R.id.banner_image);
        // Picasso batches its results on a delay of the (paused) clock.
        Async.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            return image.getDrawable() != null;
        });
        image.performClick();
        // A tap on the image opens the link from the banner data.
        assertEquals("http://www.postal.example/en/promo", shadowOf(banner).getNextStartedActivity().getDataString());
        banner.findViewById(R.id.banner_close).performClick();
        assertTrue(banner.isFinishing());
        banner = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        // A tap outside the banner finishes the screen, just as the close button does.
        banner.findViewById(R.id.banner_outside).performClick();
        assertTrue(banner.isFinishing());

        // A second form passes the same image, but the server count rises by only one, so the
        // second banner came from the cache.
        assertEquals(intent.getStringExtra("image"), started(openForm().get(), BannerActivity.class).getStringExtra("image"));
        assertEquals(before + 1, StubServer.received("www.postal.example", "/en/banner").size());
    }

    @Test
    public void codeRulesUnknownCodesAndKnownCodes() throws Exception {
        FormActivity form = openForm().get();
        EditText code = (EditText) form.findViewById(R.id.form_example);
        // A malformed code is refused with a message before any dialog opens.
        code.setText("RR12345KZ");
        form.findViewById(R.id.form_send).performClick();
        waitForMessage(form, R.string.alert_tracking);
        assertNull(ShadowAlertDialog.getLatestDialog());

        // A well-formed code with no result on the server still gets the push question, then shows
        // not-found.
        code.setText("RR000000000KZ");
        form.findViewById(R.id.form_send).performClick();
        clickLatestDialog(BUTTON_NEGATIVE);
        waitForMessage(form, R.string.tracking_not_found_404);

        // Now in the history, the code is searched without the push question.
        form.findViewById(R.id.form_send).performClick();
        // Two requests for the code in total show that the second press searched without a dialog
        // being answered.
        Async.idleUntil(() -> StubServer.received("track.parcel.example", "/api/v2/RR000000000KZ").size() == 2);

        // A new intent to the running form searches its own code.
        ActivityController<FormActivity> running = openForm();
        running.newIntent(new Intent(app, FormActivity.class).putExtra("form_position", "Tracking").putExtra("track_number", CODE));
        // The new intent's code goes through the push question, and the started result screen
        // carries that code.
        clickLatestDialog(BUTTON_NEGATIVE);
        assertEquals(CODE, started(running.get(), TrackingSearchActivity.class).getStringExtra("tracking_code"));
    }

    @Test
    public void historyKeepsOneEntryPerCodeWithTheSavedResult() throws Exception {
        // A different code goes in first, so the tested code's entry is the second row.
        database.insertHistory(new HistoryEntry("CP987654321KZ"));
        search(openForm().get(), CODE, BUTTON_NEGATIVE);
        // The next search of the code writes a bare row again; the saved result still shows.
        database.insertHistory(new HistoryEntry(CODE));
        List<HistoryEntry> history = database.loadHistory();
        // Still two rows: inserting the code again adds no duplicate.
        assertEquals(2, history.size());
        HistoryEntry entry = history.get(1);
        // The entry keeps the update time and status saved from the search result.
        assertEquals(CODE + " 2015-03-04 10:20 DLV", entry.getId() + " " + entry.getUpdateAt() + " " + entry.getStatus());
        database.deleteHistory(CODE);
        assertFalse(database.hasHistory(CODE));
        // Deleting the code leaves only the other code's row.
        assertEquals(1, database.loadHistory().size());
    }

    @Test
    public void bannerCacheIsFreshForOneHour() throws Exception {
        // Seeds the cache for the banner address with a known answer.
        new PageCache(app).put("http://www.postal.example/en/banner", "{\"src\":\"cached\",\"url\":\"cached\"}");
        List<String> answers = new ArrayList<>();
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                answers.add(response.optString("src"));
            }
        };
        // At 59 minutes old the entry is within the one-hour limit. The cached src is handed back
        // before the call returns, with no wait.
        age(59);
        CachedHttpRequester.sendCachedRequest(app, 1000 * 60 * 60, "/banner", new RequestParams(), handler);
        assertEquals("cached", answers.get(0));
        // Two more minutes make the entry 61 minutes old, past the limit, so the answer comes from
        // the server.
        age(2);
        CachedHttpRequester.sendCachedRequest(app, 1000 * 60 * 60, "/banner", new RequestParams(), handler);
        Async.idleUntil(() -> answers.size() == 2);
        assertEquals("http://www.postal.example/images/banner-en.png", answers.get(1));
        // parameters go to the address once, as its query
        CachedHttpRequester.sendCachedRequest(app, 0, "/banner", new RequestParams("from", "tracking"), handler);
        Async.idleUntil(() -> answers.size() == 3);
        List<StubServer.Request> banners = StubServer.received("www.postal.example", "/en/banner");
        assertEquals("tracking", banners.get(banners.size() - 1).param("from"));
    }

    private void age(int minutes) {
        // Moves every cached row's timestamp back by the given minutes in milliseconds. For
        // example, 59 minutes subtracts 3,540,000.
        new CacheDatabaseHelper(app).getWritableDatabase()
                .execSQL("UPDATE tbl_cache SET timestamp = timestamp - ?", new Object[] {minutes * 60 * 1000});
    }

    private ActivityController<FormActivity> openForm() {
        return Robolectric.buildActivity(FormActivity.class, new Intent(app, FormActivity.class).putExtra("form_position", "Tracking")).setup();
    }

    /** Sends the code, answers the push question, opens the result screen the form starts. */
    private static TrackingSearchActivity search(FormActivity form, String code, int pushAnswer) throws Exception {
        ((EditText) form.findViewById(R.id.form_example)).setText(code);
        // Pressing send then answering the push dialog is the order the form requires before it
        // starts the result screen.
        form.findViewById(R.id.form_send).performClick();
        clickLatestDialog(pushAnswer);
        return Robolectric.buildActivity(TrackingSearchActivity.class, started(form, TrackingSearchActivity.class)).setup().get();
    }

    private static void clickAndDelete(FormActivity form, LinearLayout list) throws Exception {
        // A tap opens the result screen for the row's code. A long tap asks to delete, and the
        // positive answer removes the row at once.
        list.getChildAt(0).performClick();
        assertEquals(CODE, started(form, TrackingSearchActivity.class).getStringExtra("tracking_code"));
        list.getChildAt(0).performLongClick();
        clickLatestDialog(BUTTON_POSITIVE);
        assertEquals(0, list.getChildCount());
    }

    private static void clickLatestDialog(int button) {
        // Idles first so the dialog from the last click exists, then idles again so the answer's
        // work runs.
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void favouriteDialog(TrackingSearchActivity result, int item, String name) {
        shadowOf(result).clickMenuItem(item);
        shadowOf(getMainLooper()).idle();
        // The favourite dialog belongs to a DialogFragment tagged favourite, so it is fetched
        // through the fragment.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) result.getSupportFragmentManager().findFragmentByTag("favourite")).getDialog();
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.favourite_name)).setText(name);
        }
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Intent started(Activity activity, Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        Async.idleUntil(() -> {
            // Drains the activity's queue and drops intents for other screens, such as the banner
            // the form also starts, until one for screen appears. Dropped intents are lost to
            // later calls.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = screen.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for a Crouton message; the (paused) clock runs so earlier ones leave. */
    private static void waitForMessage(Activity activity, int resId) throws Exception {
        Async.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return Async.shows(activity, activity.getString(resId));
        });
    }

    private static String text(View view, int id) {
        // Reads a child TextView's text by id from a history or favourite row.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
