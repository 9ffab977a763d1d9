/*
 * Helpers for tariff selection spinners built from ListItem lists. parseTariff turns one JSON
 * tariff object into a ListItem. wrapAsLists seeds one single-item list per level, and
 * trimListsFrom cuts lists back to their first item. notifyAdapters then refreshes the spinners
 * bound to those lists.
 */
package kz.lanlenex.kazpost.util;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.data.model.ListItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class TariffUtils {

    public static int computeRate(int rate, int position) {
        // Integer division drops the remainder. For example, rate 3 and position 250 give 250/100
        // + 3 = 5.
        return (position / 100) + rate;
    }

    public static List<List<ListItem>> wrapAsLists(String[] items) {
        List<List<ListItem>> listItems = new ArrayList<>();
        for (String item : items) {
            List<ListItem> nestedList = new ArrayList<>();
            // Each string becomes the only item of its own list, with value -1.
            nestedList.add(new ListItem(item, -1));
            listItems.add(nestedList);
        }
        return listItems;
    }

    public static ListItem parseTariff(JSONObject tariff, String name) {
        String title = (String) JsonUtils.optValue(tariff, "name");
        ListItem item;

        // Only the first present field among cost, key and zone is used; if none is present, the
        // nested array under name becomes the item's children.
        if (tariff.has("cost")) {
            // The (int) cast unboxes an Integer, so these fields must parse as JSON ints. A
            // missing value or one of another type throws instead of defaulting.
            int cost = (int) JsonUtils.optValue(tariff, "cost");
            item = new ListItem(title, cost);
        } else if (tariff.has("key")) {
            int key = (int) JsonUtils.optValue(tariff, "key");
            item = new ListItem(title, key);
        } else if (tariff.has("zone")) {
            int zone = (int) JsonUtils.optValue(tariff, "zone");
            item = new ListItem(title, zone);
        } else {
            JSONArray kinds = JsonUtils.getNestedArray(tariff, name);
            item = new ListItem(title, kinds);
        }
        // Optional fields applied after the item is built: more sets the selected index and
        // rich_rate the position.
        if (tariff.has("more")) {
            int moreProperty = (int) JsonUtils.optValue(tariff, "more");
            item.setSelectedIndex(moreProperty);
        }
        if (tariff.has("rich_rate")) {
            int richRate = (int) JsonUtils.optValue(tariff, "rich_rate");
            item.setPosition(richRate);
        }
        return item;
    }

    public static void notifyAdapters(List<ArrayAdapter<ListItem>> spinnerAdapters) {
        for (ArrayAdapter<ListItem> adapter : spinnerAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void trimListsFrom(List<List<ListItem>> listItems, int from) {
        // Every list from index from to the end is reduced; lists before from are untouched.
        for (int i = from; i < listItems.size(); i++) {
            List<ListItem> items = listItems.get(i);
            keepOnlyFirst(items);
        }
    }

    private static void keepOnlyFirst(List<ListItem> items) {
        // The list must hold at least one item, or get(0) throws.
        ListItem firstChild = items.get(0);
        items.clear();
        items.add(firstChild);
    }

}
