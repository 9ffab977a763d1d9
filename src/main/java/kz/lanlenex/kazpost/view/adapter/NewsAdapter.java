/*
 * Array adapter for the news feed that keeps its own reference to the list it was built with.
 */
package kz.lanlenex.kazpost.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import kz.lanlenex.kazpost.data.table.News;

/**
 * Лента новостей
 */
public class NewsAdapter extends ArrayAdapter<News> {

    List<News> items;

    public NewsAdapter(Context context, int resource, List<News> items) {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count is read from the same list handed to the superclass, so both see one list.
        return items.size();
    }
}
