/*
 * Drives the postal code search in Robolectric against the stub server. Each test opens
 * FormActivity on the Postal form and fills the header levels. For each level it starts
 * BlankActivity, picks a row there and hands that result back to the form. It then presses search
 * and checks which paged requests reached the server and what the result list holds. search
 * isolates the requests made by one press by comparing the server's log before and after it. The
 * form field is rebuilt before each test, after the server has started.
 */
package kz.lanlenex.kazpost.postal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kz.lanlenex.kazpost.Async;
import kz.lanlenex.kazpost.app.BlankActivity;
import kz.lanlenex.kazpost.app.FormActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.others.FilialActivity;
import kz.lanlenex.kazpost.data.config.OnlineServiceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Job 17: postal code search on FormActivity (Form.Postal), addresses picked in BlankActivity (Blank.Address). */
@RunWith(RobolectricTestRunner.class)
public class PostalTest {
    private FormActivity form;

    @Before
    public void openPostalForm() throws Exception {
        // Started before the activity so that any request the form sends during setup can be
        // answered.
        Async.startServer();
        // The extra carries the enum constant's name, and that name selects the postal form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class)
                .putExtra("form_position", OnlineServiceData.Form.Postal.name());
        form = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        // Runs the tasks posted during setup, so the form is settled before the test touches it.
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks a header button until its level's list has loaded and the address screen is started. */
    private Intent open(int button) throws Exception {
        ShadowActivity shadow = shadowOf(form);
        // The click is repeated inside the wait because a press made before the level's list has
        // loaded starts nothing. The loop ends once a started-for-result activity is queued, and
        // peek leaves that activity in the queue.
        Async.idleUntil(() -> {
            form.findViewById(button).performClick();
            return shadow.peekNextStartedActivityForResult() != null;
        });
        // get takes the intent off the queue, so the next call to open waits for a new one.
        return shadow.getNextStartedActivityForResult().intent;
    }

    private BlankActivity build(Intent started) {
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, started).setup().get();
        // Lets the address screen finish the work it posted after setup before its list is read.
        shadowOf(getMainLooper()).idle();
        return blank;
    }

    /** Picks the named row on the address screen and hands its result back to the postal screen. */
    private void pick(Intent started, String name) {
        BlankActivity blank = build(started);
        ListView list = (ListView) blank.findViewById(android.R.id.list);
        // Starts past the header rows so that i matches performItemClick's positions. If no row's
        // text matches, nothing is clicked and the assertion below fails.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(null, i, 0);
                break;
            }
        }
        // A pick must finish the address screen. Its result code and data are then delivered to
        // the form for the intent that started it.
        assertTrue(blank.isFinishing());
        shadowOf(form).receiveResult(started, shadowOf(blank).getResultCode(), shadowOf(blank).getResultIntent());
    }

    /** Presses search, waits for count results; returns the query of each search request it made. */
    private List<String> search(int count) throws Exception {
        // The log before the press is kept so that requests from earlier searches in the same test
        // are left out below. The contains check depends on Request equality.
        List<StubServer.Request> before = StubServer.received("www.postal.example", "/en/json-postcodes");
        form.findViewById(R.id.postal_send).performClick();
        ListView list = (ListView) form.findViewById(R.id.postal_list);
        // The header counts as one row, so waiting for 6 results means waiting for a count of 7.
        Async.idleUntil(() -> list.getCount() == 1 + count);
        // a request for a page past the last one would go out now
        Thread.sleep(300);
        // Runs callbacks that arrived during the sleep before the log is read. A surplus page
        // request would then appear in the returned list and fail the caller's comparison.
        shadowOf(getMainLooper()).idle();
        List<String> queries = new ArrayList<>();
        for (StubServer.Request request : StubServer.received("www.postal.example", "/en/json-postcodes")) {
            if (!before.contains(request)) {
                // params.toString gives map text such as {city_id=[1501], page=[2]}, the form the
                // tests compare against.
                queries.add(request.params.toString());
            }
        }
        return queries;
    }

    @SuppressWarnings("unchecked")
    private String row(int position, String key) {
        ListView list = (ListView) form.findViewById(R.id.postal_list);
        // Result rows are maps from field name to text. Position 0 is the header, so the first
        // result is at 1.
        return ((Map<String, String>) list.getItemAtPosition(position)).get(key);
    }

    @Test
    public void searchListsThePostcodesOfThePickedCityPageByPageAndOpensTheMap() throws Exception {
        // Levels are picked from the top down, state first, then city.
        pick(open(R.id.spinner_state), "Almaty");
        pick(open(R.id.spinner_city), "Almaty");

        // The first request has no page parameter, and pages 2 and 3 follow. Six rows over three
        // requests, with no fourth request, shows paging stops at the last page.
        assertEquals(Arrays.asList("{city_id=[1501]}", "{city_id=[1501], page=[2]}", "{city_id=[1501], page=[3]}"), search(6));
        assertEquals("050010", row(1, "code"));
        // The header at position 0 cannot be clicked as an item.
        assertFalse(((ListView) form.findViewById(R.id.postal_list)).getAdapter().isEnabled(0));
        assertEquals("15, 1501, 150102, 15010203", row(6, "address"));

        ((ListView) form.findViewById(R.id.postal_list)).performItemClick(null, 4, 0);
        // Clicking the result at position 4 opens FilialActivity with that row's code in the
        // postal extra.
        Intent map = shadowOf(form).getNextStartedActivity();
        assertEquals(FilialActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("050020", map.getStringExtra("postal"));
    }

    @Test
    public void filterNarrowsTheListAsOneTypesAndThePickComesFromTheNarrowedList() throws Exception {
        BlankActivity blank = build(open(R.id.spinner_state));
        ListView list = (ListView) blank.findViewById(android.R.id.list);
        EditText text = (EditText) blank.findViewById(R.id.search_text);
        // the search row heads the list and is no row to pick (a tap on it is not an item's)
        assertFalse(list.getAdapter().isEnabled(0));

        // Matching ignores case. ALMA and alma both leave two rows, and clearing the text brings
        // back all 16.
        text.setText("ALMA");
        Async.idleUntil(() -> list.getCount() == 1 + 2);
        text.setText("");
        Async.idleUntil(() -> list.getCount() == 1 + 16);
        text.setText("alma");
        Async.idleUntil(() -> list.getCount() == 1 + 2);
        // Position 2 is the second of the two filtered rows. The checked name and id therefore
        // come from the narrowed list, not from row 2 of the full list.
        list.performItemClick(null, 2, 0);

        assertEquals("Almaty Region", shadowOf(blank).getResultIntent().getStringExtra("address_name"));
        assertEquals(2, shadowOf(blank).getResultIntent().getIntExtra("address_id", 0));
    }

    @Test
    public void newPickClearsTheLowerLevelsAndEachSearchPagesFromTheFirstToTheLastPage() throws Exception {
        pick(open(R.id.spinner_state), "Almaty");
        pick(open(R.id.spinner_city), "Almaty");
        pick(open(R.id.spinner_street), "Abay Avenue");
        // Opening the building level takes its intent off the queue without a pick. The search
        // then goes by the picked street's id, in two pages for three results.
        open(R.id.spinner_building);
        assertEquals(Arrays.asList("{street_id=[150101]}", "{street_id=[150101], page=[2]}"), search(3));

        // A new state replaces the button's text, and the city list is rebuilt for it.
        pick(open(R.id.spinner_state), "Astana");
        assertEquals("Astana", ((Button) form.findViewById(R.id.spinner_state)).getText().toString());
        ListView cities = (ListView) build(open(R.id.spinner_city)).findViewById(android.R.id.list);
        assertEquals("Astana", cities.getItemAtPosition(1).toString());
        // The city level has not been picked again, so the street and building buttons start
        // nothing.
        form.findViewById(R.id.spinner_street).performClick();
        form.findViewById(R.id.spinner_building).performClick();
        assertNull(shadowOf(form).peekNextStartedActivityForResult());

        // With only the state picked, the search goes by region_id and again pages from 1 through
        // 3, here for five results.
        assertEquals(Arrays.asList("{region_id=[16]}", "{region_id=[16], page=[2]}", "{region_id=[16], page=[3]}"), search(5));
    }
}
