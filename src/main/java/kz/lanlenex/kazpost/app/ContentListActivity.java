/*
 * Lists the articles of one category, given by the "category_id" and "category_name" extras.
 * Categories 15, 17 and 13 are news: they use newsList with a NewsAdapter, and every other
 * category uses itemList with a plain ArrayAdapter. onCreate first fills the list from the local
 * ArticlesDatabase, then requests the category from the web API. ContentListResponseHandler and
 * ContentListRefreshListener receive this activity and can reach its package-level parse, store,
 * replace, refresh and error methods. Tapping a row opens ContentActivity, or FaqActivity for one
 * particular entry.
 */
package kz.lanlenex.kazpost.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.app.others.FaqActivity;
import kz.lanlenex.kazpost.data.ArticlesDatabase;
import kz.lanlenex.kazpost.data.table.Item;
import kz.lanlenex.kazpost.data.table.News;
import kz.lanlenex.kazpost.util.JsonUtils;
import kz.lanlenex.kazpost.view.adapter.NewsAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentListActivity extends android.support.v7.app.ActionBarActivity implements AdapterView.OnItemClickListener {

    SwipeRefreshLayout refreshLayout;
    ListView listView;
    ArrayAdapter<News> newsAdapter;
    ArrayAdapter<Item> itemAdapter;
    /**
     * Only the list that matches the category kind is created in onCreate; the other one stays
     * null.
     */
    List<News> newsList;
    List<Item> itemList;
    /**
     * Holds -1 when the intent has no "category_id".
     */
    int categoryId;

    private void openContent(int nid, int categoryId) {
        Intent intent;
        // Content id 2 in category 20 opens FaqActivity with no extras. Every other pair opens
        // ContentActivity with both ids, which it uses to choose between the news and item tables.
        if (nid == 2 && categoryId == 20) {
            intent = new Intent(this, FaqActivity.class);
        } else {
            intent = new Intent(this, ContentActivity.class);
            intent.putExtra("contentId", nid);
            intent.putExtra("category_id", categoryId);
        }

        startActivity(intent);
    }

    /**
     * Walks response.relationships.items from last to first and takes each entry's "original"
     * object, so rows are appended in the reverse of response order. Rows are appended to the
     * existing list, which is not cleared here. Entries whose text is blank after trim are
     * skipped. A JSONException for one entry is printed and the loop moves on to the next.
     */
    final void parseItems(JSONObject response) {
        JSONObject relationships = JsonUtils.getNestedObject(response, "relationships");
        JSONArray items = JsonUtils.getNestedArray(relationships, "items");
        for (int i = items.length() - 1; i >= 0; i--) {
            JSONObject articles = JsonUtils.getObjectAt(items, i);
            JSONObject original = JsonUtils.getNestedObject(articles, "original");
            try {
                if (categoryId == 15 || categoryId == 17 || categoryId == 13) {
                    News news = new News(original);
                    if (news.getLocalizedFullText().trim().length() > 0) {
                        newsList.add(news);
                    }
                } else {
                    Item item = new Item(original);
                    if (item.getFullText().trim().length() > 0) {
                        itemList.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the news path, this replaces itemList with a new list from the database and binds a
     * new adapter to it.
     */
    private void setupItemList(int tid) {
        itemList = loadItemsFromDb(tid);
        itemAdapter = new ArrayAdapter<>(this, R.layout.item_content, itemList);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Inserts every entry through insertNews in response order without deleting anything first. An
     * IOException stops the loop and shows the error message.
     */
    final void storeItems(JSONObject response) {
        JSONObject relationships = JsonUtils.getNestedObject(response, "relationships");
        JSONArray items = JsonUtils.getNestedArray(relationships, "items");
        try {
            ArticlesDatabase database = new ArticlesDatabase(getApplicationContext());
            for (int i = 0; i < items.length(); i++) {
                JSONObject articles = JsonUtils.getObjectAt(items, i);
                JSONObject original = JsonUtils.getNestedObject(articles, "original");
                database.insertNews(original);
            }
            database.close();
        } catch (IOException ioe) {
            showRequestError();
        }
    }

    /**
     * An IOException gives an empty list, so the adapter never receives null.
     */
    private List<Item> loadItemsFromDb(int tid) {
        List<Item> result;
        try {
            ArticlesDatabase database = new ArticlesDatabase(getApplicationContext());
            result = database.getItemsByCategory(tid);
            database.close();
        } catch (IOException ioe) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * First deletes every cached item of categoryId, then inserts each entry, so the cache matches
     * the response. On an IOException the remaining entries are not inserted and the error message
     * is shown.
     */
    final void replaceCachedItems(JSONObject response) {
        JSONObject relationships = JsonUtils.getNestedObject(response, "relationships");
        JSONArray items = JsonUtils.getNestedArray(relationships, "items");
        try {
            ArticlesDatabase database = new ArticlesDatabase(getApplicationContext());
            database.deleteItemsByCategory(categoryId);
            for (int i = 0; i < items.length(); i++) {
                JSONObject articles = JsonUtils.getObjectAt(items, i);
                JSONObject original = JsonUtils.getNestedObject(articles, "original");
                database.insertItem(original);
            }
            database.close();
        } catch (IOException e) {
            showRequestError();
        }
    }

    /**
     * Fills newsList in place. The NewsAdapter holds the same list, so the rows appear after
     * notifyDataSetChanged.
     */
    private void loadNewsFromDb(int categoryId) {
        try {
            ArticlesDatabase database = new ArticlesDatabase(getApplicationContext());
            database.loadNewsByCategory(categoryId, newsList);
            database.close();
        } catch (IOException ioe) {
            showRequestError();
        }
    }

    /**
     * Each call builds a new AsyncHttpClient. The response handler is given this activity and the
     * category id; passing the activity as context ties the request to it.
     */
    final void fetchCategory(int tid) {
        String url = "http://www.delivery-service.example/api/articles/category/" + tid;
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.get(this, url, new ContentListResponseHandler(this, tid));
    }

    final void showRequestError() {
        de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this, getString(R.string.request_error), de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
    }

    /**
     * An IndexOutOfBoundsException raised while the adapter updates is caught and shown as a
     * request error.
     */
    final void refreshAdapter() {
        if (categoryId == 15 || categoryId == 17 || categoryId == 13) {
            try {
                newsAdapter.notifyDataSetChanged();
            } catch (IndexOutOfBoundsException e) {
                showRequestError();
            }
        } else {
            try {
                itemAdapter.notifyDataSetChanged();
            } catch (IndexOutOfBoundsException e) {
                showRequestError();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }
        String categoryName = getIntent().getStringExtra("category_name");
        categoryId = getIntent().getIntExtra("category_id", -1);
        setContentView(R.layout.activity_content_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (ListView) findViewById(R.id.offline_content_list);
        refreshLayout.setOnRefreshListener(new ContentListRefreshListener(this, categoryId));
        refreshLayout.setColorSchemeResources(R.color.appDefault, R.color.appIconIdenticator, R.color.appDefault, R.color.appIconIdenticator);
        // For news, the adapter is bound to the empty list first, then filled from the database,
        // then told to refresh.
        if (categoryId == 15 || categoryId == 17 || categoryId == 13) {
            newsList = new ArrayList<>();
            newsAdapter = new NewsAdapter(this, R.layout.item_content, newsList);
            listView.setAdapter(newsAdapter);
            listView.setOnItemClickListener(this);
            loadNewsFromDb(categoryId);
            refreshAdapter();
        } else {
            setupItemList(categoryId);
        }
        // The network request starts only after the cached rows are in place.
        fetchCategory(categoryId);
        setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row may hold a News or an Item. News is converted to Item so that openContent reads
        // the id and category the same way.
        Object item = parent.getItemAtPosition(position);
        Item data;
        if (item instanceof News) {
            data = new Item((News) item);
        } else {
            data = (Item) item;
        }
        openContent(data.getId(), data.getArticlesCategoryId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Here croutons are cancelled in onStop, so none stays queued while the screen is hidden.
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
        super.onStop();
    }
}
