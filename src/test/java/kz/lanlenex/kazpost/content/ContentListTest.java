/*
 * Exercises a category's content list and its article page, and provides helpers that FaqTest and
 * SupportFormsTest reuse. list() builds the list activity with the category extras, shownIds()
 * reads the ids of the Section rows shown, and tap() clicks a row by id and returns the intent it
 * started. openArticle() builds the article from that intent and calls onPageFinished itself,
 * because no real page load happens. StubServer records every request, so tests compare request
 * counts before and after an action to prove the app made a call.
 */
package kz.lanlenex.kazpost.content;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import kz.lanlenex.kazpost.Async;
import kz.lanlenex.kazpost.app.ContentActivity;
import kz.lanlenex.kazpost.app.ContentListActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.ArticlesDatabase;
import kz.lanlenex.kazpost.data.table.News;
import kz.lanlenex.kazpost.data.table.Section;
import stubserver.StubServer;

/** Job 5: a category's list from the database, refreshed from the server, and an entry's article page. */
@RunWith(RobolectricTestRunner.class)
public class ContentListTest {
    @Before
    public void setUp() throws Exception {
        Async.startServer();
    }

    /** The list as the offline services tab starts it. */
    static ActivityController<ContentListActivity> list(int categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentListActivity.class)
                .putExtra("category_id", categoryId).putExtra("category_name", "Category");
        return Robolectric.buildActivity(ContentListActivity.class, intent);
    }

    static List<Integer> shownIds(ContentListActivity list) {
        ListView view = (ListView) list.findViewById(R.id.offline_content_list);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            ids.add(((Section) view.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    /** Taps the entry with this id; returns the intent of the screen it starts. */
    static Intent tap(ContentListActivity list, int id) {
        // The position comes from the id, so callers do not depend on the list's order.
        int position = shownIds(list).indexOf(id);
        ((ListView) list.findViewById(R.id.offline_content_list)).performItemClick(null, position, position);
        // Robolectric only records the started intent, so callers build the next screen from it
        // themselves.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Opens the entry's article and lets the page finish: the WebView tells the app's client. */
    static ActivityController<ContentActivity> openArticle(ContentListActivity list, int id) {
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, tap(list, id)).setup();
        ContentActivity article = controller.get();
        WebView page = (WebView) article.findViewById(R.id.offline_content_webview);
        // Calls onPageFinished by hand with the base url the activity loaded its data with.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        // Lets any main-looper work it queued run before the caller inspects the screen.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    @Test
    public void listRefreshesAndOpensArticle() throws Exception {
        ContentListActivity list = list(10).setup().get();
        // The refreshed list shows ids 36 and 30, in that order; the wait covers the asynchronous
        // load.
        Async.idleUntil(() -> shownIds(list).equals(Arrays.asList(36, 30)));
        String path = "/api/articles/category/10";
        // Requests so far; the refresh must add at least one more.
        int requests = StubServer.received("www.delivery-service.example", path).size();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.findViewById(R.id.refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // Done only once the refresh indicator has stopped and a new request for the category has
        // reached the server.
        Async.idleUntil(() -> !refresh.isRefreshing() && StubServer.received("www.delivery-service.example", path).size() > requests);

        ContentActivity article = openArticle(list, 30).get();
        assertEquals("Sending a letter", article.getTitle());
        WebView page = (WebView) article.findViewById(R.id.offline_content_webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("every parcel terminal"));
        // A plain article puts no form fragment in its container.
        assertNull(article.getSupportFragmentManager().findFragmentById(R.id.container));
        // A PDF link that no installed app opens leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // True means the WebView does not navigate to the link itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.delivery-service.example/files/tariffs.pdf"));
    }

    @Test
    public void newsAndItemsAreStoredApartAndReplaced() throws Exception {
        // Only create() runs at first, so the rows shown come from the database before any
        // refresh.
        ActivityController<ContentListActivity> controller = list(13).create();
        ContentListActivity news = controller.get();
        // 205, 202 and 201 are the news rows already stored for category 13.
        assertEquals(Arrays.asList(205, 202, 201), shownIds(news));
        // Starting and resuming lets the refresh run, and the server's answer replaces the list
        // with 206 and 202.
        controller.start().resume().visible();
        Async.idleUntil(() -> shownIds(news).equals(Arrays.asList(206, 202)));
        // Category 10 is loaded as well, to show that its items and category 13's news are kept
        // apart.
        list(10).setup();
        ArticlesDatabase database = new ArticlesDatabase(RuntimeEnvironment.getApplication());
        List<News> stored = new ArrayList<>();
        Async.idleUntil(() -> {
            stored.clear();
            database.loadNewsByCategory(13, stored);
            // Four stored news and no item 31 show that each refresh replaced the old rows rather
            // than only adding to them.
            return stored.size() == 4 && database.getItem(31) == null;
        });
        assertEquals("[Letter tariffs, Sending a letter]", database.getItemsByCategory(10).toString());
        // 206 is a news entry, so it is not found among the items.
        assertNull(database.getItem(206));
        // A news row prints its title and its date on two lines.
        assertEquals("Sunday opening (ru)\n01.04.2015", stored.get(0).toString());
        database.close();

        // A news entry opens from the list just like an article.
        WebView page = (WebView) openArticle(news, 206).get().findViewById(R.id.offline_content_webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("open on Sundays"));
    }
}
