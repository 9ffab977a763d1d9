/*
 * Robolectric tests of the main screen's lists. For the online list, each row's title, icon and
 * the screen its click starts are checked against the Form constants. For the offline tabs, the
 * section groups, a child and the category intent a click starts are checked. tab() and
 * assertTitles() are package-visible so that SettingsTest can reuse them to check translated
 * sections.
 */
package kz.lanlenex.kazpost.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kz.lanlenex.kazpost.Async;
import kz.lanlenex.kazpost.app.ContentListActivity;
import kz.lanlenex.kazpost.app.FormActivity;
import kz.lanlenex.kazpost.app.MyActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.others.FilialActivity;
import kz.lanlenex.kazpost.app.postcard.PostcardMainActivity;
import kz.lanlenex.kazpost.data.config.OnlineServiceData.Form;
import kz.lanlenex.kazpost.data.table.Section;

/** Jobs 3 and 4: the online services list on tab 1 and the offline sections of tabs 2-4. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListsTest {
    @Test
    public void onlineRowsOpenTheirScreens() {
        MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list_service);
        // There are eight rows, one per Form constant in declaration order, so row i is
        // Form.values()[i].
        assertEquals(8, list.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            Form form = Form.values()[i];
            // Passing a null convertView makes the adapter build a fresh row to inspect.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(main.getString(form.title), ((TextView) row.findViewById(R.id.item_service_title)).getText().toString());
            assertEquals(form.icon, shadowOf(((ImageView) row.findViewById(R.id.item_service_icon)).getDrawable()).getCreatedFromResId());
            // Each click's started intent is taken off the queue at once, so every iteration reads
            // its own.
            list.performItemClick(null, i, i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Filial and Postcard have their own screens; every other form opens FormActivity,
            // which tells the forms apart by the form_position extra holding the enum name.
            Class<?> screen = form == Form.Filial ? FilialActivity.class : form == Form.Postcard ? PostcardMainActivity.class : FormActivity.class;
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            assertEquals(form.name(), intent.getStringExtra("form_position"));
            if (form == Form.Lost) {
                // Only the Lost form is built, to check that FormActivity titles itself from the
                // form it was given.
                FormActivity screenActivity = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
                assertEquals(main.getString(R.string.service_lost_package), screenActivity.getTitle().toString());
            }
        }
    }

    @Test
    public void offlineTabsListSectionsAndOpenCategories() throws Exception {
        MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        ExpandableListView services = tab(main, 1);
        assertTitles(services.getExpandableListAdapter(), "Mail services", "Financial services", "Other services");
        // Expanding a group takes effect only after the idle, before its children are read.
        services.expandGroup(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("EMS express mail", ((Section) services.getExpandableListAdapter().getChild(0, 0)).getLocalizedTitle());
        // Flat position 1 is the first child of group 0, because group 0 is expanded and position
        // 0 is its header.
        services.performItemClick(null, 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, intent.getIntExtra("category_id", 0));
        assertEquals("EMS express mail", intent.getStringExtra("category_name"));
        // The server is started only here, just before the content screen is built from the
        // category intent.
        Async.startServer();
        assertEquals("EMS express mail", Robolectric.buildActivity(ContentListActivity.class, intent).setup().get().getTitle().toString());

        ExpandableListView news = tab(main, 2);
        assertTitles(news.getExpandableListAdapter(), "Company news", "Press releases", "Tenders");
        // No group is expanded on this tab, so flat position 1 is the second group, Press
        // releases; the intent it starts carries category 15.
        news.performItemClick(null, 1, 1);
        assertEquals(15, shadowOf(main).getNextStartedActivity().getIntExtra("category_id", 0));
        assertTitles(tab(main, 3).getExpandableListAdapter(), "About the company", "Customer support");
    }

    /**
     * Moves the pager to the position and returns that page's expandable list. The list is found
     * by the tag FragmentPagerAdapter gives its fragments, android:switcher:<pager id>:<position>,
     * and the idle lets the fragment create its view first.
     */
    static ExpandableListView tab(MyActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(getMainLooper()).idle();
        return (ExpandableListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView().findViewById(R.id.offlineExpandableList);
    }

    /**
     * The group count must match the number of titles, and each group's localized title must match
     * in order.
     */
    static void assertTitles(ExpandableListAdapter adapter, String... titles) {
        assertEquals(titles.length, adapter.getGroupCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((Section) adapter.getGroup(i)).getLocalizedTitle());
        }
    }
}
