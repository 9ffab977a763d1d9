/*
 * Robolectric tests of the offices map screen against the stub map host. They cover markers and
 * clusters tapped through real touch events, the camera placed by a location or a single search
 * result, the filter screen's result fed back to the map, and the rating screen. open() stores the
 * screen, its map and the map view. tap and move end with settle(), which waits for office tasks
 * on AsyncTask's serial executor and idles the main looper, so the asserts see finished work.
 */
package kz.lanlenex.kazpost.offices;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import kz.lanlenex.kazpost.Async;
import kz.lanlenex.kazpost.app.BlankActivity;
import kz.lanlenex.kazpost.app.MyActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.others.FilialActivity;
import kz.lanlenex.kazpost.app.others.StarActivity;
import kz.lanlenex.kazpost.data.config.OnlineServiceData.Form;
import stubserver.StubServer;

/** Jobs 12-14: the offices map, its filter and the rating of an office, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfficesTest {
    /**
     * The points the tests tap or centre the camera on; a tap at one reaches whatever marker or
     * cluster the map draws there.
     */
    static final LatLng ALMATY = new LatLng(43.2567, 76.9286);
    static final LatLng ASTANA = new LatLng(51.1694, 71.4491);
    static final LatLng ASTANA_8 = new LatLng(51.1280, 71.4304);
    static final LatLng AKTOBE = new LatLng(50.2839, 57.1670);
    static final LatLng KOKSHETAU = new LatLng(53.2833, 69.3833);
    /**
     * The route on the map host whose requests carry the filter and postal-code parameters.
     */
    static final String MAPS = "/api/maps-with-catalog";

    /**
     * All three are set by open(): the screen, the map once getMapAsync calls back, and the view
     * that taps are dispatched to.
     */
    FilialActivity activity;
    GoogleMap map;
    View mapView;

    @Before
    public void startServer() throws Exception {
        Async.startServer();
    }

    @Test
    public void mapShowsOfficesAndTheTappedOnesDetails() throws Exception {
        openFromMainScreen();
        // Opened from the main screen with no known location, the map starts at zoom 4.
        assertEquals(4f, map.getCameraPosition().zoom, 0);
        // The tap is repeated until the details panel shows Aktobe's office, since a marker may
        // not be drawn in time for the first tap.
        tapUntil(AKTOBE, () -> text(R.id.filial_title).equals("Aktobe post office 1"));
        assertEquals(activity.getString(R.string.state_aktobe) + ", Aktobe, Abulkhair Khan Avenue, 4", text(R.id.filial_address));
        assertEquals("aktobe@post.example +7 7132 50 0001 030000 Mon-Fri 8:00-19:00, Sat 9:00-14:00",
                text(R.id.filial_email) + " " + text(R.id.filial_phone) + " " + text(R.id.filial_index) + " " + text(R.id.filial_duty));
        // The service icons follow the office: EMS is shown and parcel is hidden. The rate button
        // shows because this office has not been rated.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filial_service_ems).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.filial_service_parce).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filial_star_open).getVisibility());

        // the offices around Almaty are one cluster at this zoom: a tap zooms in on them
        move(ALMATY, 4);
        // A tap on the cluster zooms one step, to 5, centred within half a degree of Almaty, and
        // leaves the details panel as it was.
        tapUntil(ALMATY, () -> map.getCameraPosition().zoom == 5f);
        assertEquals(ALMATY.latitude, map.getCameraPosition().target.latitude, 0.5);
        assertEquals("Aktobe post office 1", text(R.id.filial_title));
    }

    @Test
    public void cameraKeepsOnlyTheVisibleOffices() throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(ASTANA.latitude);
        location.setLongitude(ASTANA.longitude);
        // A last known GPS fix in Astana makes the map open at zoom 13 over it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        open(new Intent(RuntimeEnvironment.getApplication(), FilialActivity.class).putExtra("form_position", Form.Filial.name()));
        assertEquals(13f, map.getCameraPosition().zoom, 0);
        tapUntil(ASTANA, () -> text(R.id.filial_title).equals("Astana post office 1"));
        // Aktobe lies far outside the view, so no marker of it may answer
        tap(AKTOBE);
        assertEquals("Astana post office 1", text(R.id.filial_title));

        // opened for a postal code (PostalFragment): the one office found takes the camera
        open(new Intent(RuntimeEnvironment.getApplication(), FilialActivity.class).putExtra("postal", "030000"));
        Async.idleUntil(() -> map.getCameraPosition().target.equals(AKTOBE));
        assertEquals(13f, map.getCameraPosition().zoom, 0);
        assertEquals("030000", last("www.branch-map.example", MAPS).param("code"));
    }

    @Test
    public void filterResultGoesBackToTheMap() throws Exception {
        openFromMainScreen();
        tapUntil(AKTOBE, () -> text(R.id.filial_title).equals("Aktobe post office 1"));
        shadowOf(activity).clickMenuItem(R.id.action_search);
        // The search menu starts the filter for a result, and a BlankActivity built from that
        // intent serves as the filter screen.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity filter = Robolectric.buildActivity(BlankActivity.class, started.intent).setup().get();

        select(filter, R.id.filter_region, 2);
        Spinner cities = (Spinner) filter.findViewById(R.id.filter_city);
        // Choosing region 2 loads its cities, and the city spinner must hold 3 entries before one
        // is picked.
        Async.idleUntil(() -> cities.getCount() == 3);
        select(filter, R.id.filter_city, 1);
        ((EditText) filter.findViewById(R.id.filter_street)).setText("Respublika Avenue");
        finish(filter, started);
        // The typed street is sent as the street parameter.
        assertEquals("Respublika Avenue", last("www.branch-map.example", MAPS).param("street"));

        // the one office found takes the camera
        Async.idleUntil(() -> map.getCameraPosition().target.equals(ASTANA_8));
        assertEquals(13f, map.getCameraPosition().zoom, 0);
        tapUntil(ASTANA_8, () -> text(R.id.filial_title).equals("Astana post office 8"));
    }

    @Test
    public void filterSendsWhatWasChosenAndTellsWhenNothingIsFound() throws Exception {
        openFromMainScreen();
        // the offices around Almaty are one cluster at this zoom: a tap zooms in on them
        tapUntil(ALMATY, () -> map.getCameraPosition().zoom == 5f);
        shadowOf(activity).clickMenuItem(R.id.action_search);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity filter = Robolectric.buildActivity(BlankActivity.class, started.intent).setup().get();
        int sent = StubServer.received("www.branch-map.example", MAPS).size();

        // Find with nothing chosen shows alert_empty and sends no request, as the unchanged count
        // shows.
        filter.findViewById(R.id.filter_find).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shows(filter, R.string.alert_empty));
        assertEquals(sent, StubServer.received("www.branch-map.example", MAPS).size());
        // Ten seconds of main-looper time pass before the next attempt.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Type position 1 is sent as mapscategory_id 72, the EMS and cash-machine boxes as the
        // service values ems and atm, and the postal code as code.
        select(filter, R.id.filter_type, 1);
        filter.findViewById(R.id.filter_ems).performClick();
        filter.findViewById(R.id.filter_atm).performClick();
        ((EditText) filter.findViewById(R.id.filter_postal)).setText("010008");
        filter.findViewById(R.id.filter_find).performClick();
        // Nothing matches, so filter_empty shows and the filter screen stays open.
        Async.idleUntil(() -> shows(filter, R.string.filter_empty));
        StubServer.Request request = last("www.branch-map.example", MAPS);
        assertEquals("72 010008 [ems, atm]", request.param("mapscategory_id") + " " + request.param("code") + " " + services(request));
        assertFalse(filter.isFinishing());

        // post offices with EMS and a cash machine, in every region: Almaty's one now stands alone
        ((EditText) filter.findViewById(R.id.filter_postal)).setText("");
        // With the postal code cleared, the search spans every region, and its result goes back to
        // the map.
        finish(filter, started);
        tapUntil(ALMATY, () -> text(R.id.filial_title).equals("Almaty post office 1"));
        assertEquals(5f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void ratingIsSentAndHidesTheRateButtonOfThatOfficeOnly() throws Exception {
        ActivityController<FilialActivity> controller = openFromMainScreen();
        tapUntil(AKTOBE, () -> text(R.id.filial_title).equals("Aktobe post office 1"));
        activity.findViewById(R.id.filial_star_open).performClick();
        // The map screen is paused while the rating screen is on top, and it is resumed later to
        // check its rate button.
        controller.pause();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        ActivityController<StarActivity> starController = Robolectric.buildActivity(StarActivity.class, rate).setup();
        StarActivity star = starController.get();
        assertEquals("Aktobe post office 1", star.getTitle().toString());

        ((EditText) star.findViewById(R.id.star_comment)).setText("Fast and polite");
        ((EditText) star.findViewById(R.id.star_name)).setText("Aigerim");
        ((EditText) star.findViewById(R.id.star_email)).setText("aigerim@mail");
        star.findViewById(R.id.form_send).performClick();
        // An email without a domain part gets the alert_email error.
        assertEquals(star.getString(R.string.alert_email), ((EditText) star.findViewById(R.id.star_email)).getError().toString());

        ((EditText) star.findViewById(R.id.star_email)).setText("aigerim@mail.example");
        ((RatingBar) star.findViewById(R.id.star_rating)).setRating(4);
        star.findViewById(R.id.form_send).performClick();
        // Once office 301 is rated, the request carries map_id 301, mark 4 and the comment, with
        // the name in profile_id and the email in user_id.
        Async.idleUntil(() -> StarActivity.isRated(star, 301));
        StubServer.Request request = last("www.mail-service.example", "/services/feedback/message/create");
        assertEquals("301 4 Fast and polite Aigerim aigerim@mail.example", request.param("map_id") + " " + request.param("mark") + " "
                + request.param("content_ru") + " " + request.param("profile_id") + " " + request.param("user_id"));

        // The thanks dialog shows request_rating, and its positive button finishes the rating
        // screen.
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(star.getString(R.string.request_rating), shadowOf(thanks).getMessage().toString());
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(star.isFinishing());
        starController.pause().stop().destroy();

        // an office the server no longer knows is refused: the error shows and Send works again
        StarActivity gone = Robolectric.buildActivity(StarActivity.class, rate.putExtra("filial_id", 999)).setup().get();
        ((EditText) gone.findViewById(R.id.star_comment)).setText("Closed");
        ((EditText) gone.findViewById(R.id.star_name)).setText("Aigerim");
        ((EditText) gone.findViewById(R.id.star_email)).setText("aigerim@mail.example");
        // The same rate intent with filial_id 999 gets request_error, and Send is enabled again.
        gone.findViewById(R.id.form_send).performClick();
        Async.idleUntil(() -> shows(gone, R.string.request_error) && gone.findViewById(R.id.form_send).isEnabled());
        // Back on the map, Aktobe's rate button is hidden, while Kokshetau, reached by moving the
        // camera there at zoom 8, still shows its own.
        controller.resume();
        assertEquals(View.GONE, activity.findViewById(R.id.filial_star_open).getVisibility());
        move(KOKSHETAU, 8);
        tapUntil(KOKSHETAU, () -> text(R.id.filial_title).equals("Kokshetau post office 1"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filial_star_open).getVisibility());
    }

    /**
     * Opens the map the way a user does: it clicks the Filial row, at its enum ordinal, in the
     * main screen's list and builds the screen from the started intent.
     */
    ActivityController<FilialActivity> openFromMainScreen() {
        MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.list_service)).performItemClick(null, Form.Filial.ordinal(), 0);
        return open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Builds the screen, registers a callback that stores the map, and keeps the fragment's view
     * for taps. The idle lets the callback run, and the helpers that follow need map and mapView
     * to be set.
     */
    ActivityController<FilialActivity> open(Intent intent) {
        ActivityController<FilialActivity> controller = Robolectric.buildActivity(FilialActivity.class, intent).setup();
        activity = controller.get();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(googleMap -> map = googleMap);
        mapView = fragment.getView();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /** Finds, hands the filter's result back to the map as the system would, and lets the map show it. */
    void finish(Activity filter, IntentForResult started) throws Exception {
        // receiveResult delivers the filter's result code and data to the map screen as
        // onActivityResult would, and settle lets the new search finish.
        filter.findViewById(R.id.filter_find).performClick();
        Async.idleUntil(filter::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        settle();
    }

    void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * moveCamera applies at once, and settle lets the office work queued for the new view finish.
     */
    void move(LatLng target, float zoom) throws Exception {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
        settle();
    }

    /** Lets the offices' tasks (one after another on AsyncTask's serial executor) end and report. */
    static void settle() throws Exception {
        // The latch task is queued behind every office task already on the serial executor, so
        // when it runs those tasks are done. The final idle then delivers their results on the
        // main thread, and the 10-second limit fails the test instead of hanging it.
        shadowOf(getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();
    }

    /** A tap on the map view where the point lies, as the user would tap its marker. */
    void tap(LatLng point) throws Exception {
        // The projection turns the latitude and longitude into pixel coordinates inside the map
        // view.
        Point at = map.getProjection().toScreenLocation(point);
        // A single ACTION_UP is dispatched at that pixel, with down time and event time both 0.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
        settle();
    }

    /**
     * Taps again on each try until the condition holds; each tap settles the office tasks before
     * the condition is checked.
     */
    void tapUntil(LatLng point, Callable<Boolean> done) throws Exception {
        Async.idleUntil(() -> {
            tap(point);
            return done.call();
        });
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The list must not be empty, because an empty list would give index -1.
     */
    static StubServer.Request last(String host, String path) {
        List<StubServer.Request> list = StubServer.received(host, path);
        return list.get(list.size() - 1);
    }

    /**
     * Collects the values of every parameter whose name starts with service, flattened in the
     * map's iteration order, for example [ems, atm].
     */
    static String services(StubServer.Request request) {
        return request.params.entrySet().stream().filter(p -> p.getKey().startsWith("service"))
                .flatMap(p -> p.getValue().stream()).collect(Collectors.toList()).toString();
    }

    /** Whether a message (a Crouton) with this text is on the screen. */
    static boolean shows(Activity screen, int message) {
        return Async.shows(screen, screen.getString(message));
    }
}
