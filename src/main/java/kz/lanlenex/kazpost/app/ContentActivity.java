/*
 * Renders one stored article in a WebView. It looks up the item in the local ArticlesDatabase by
 * the "contentId" extra, using the news table for category ids 15, 17 and 13. It wraps the full
 * text in an HTML page with inline CSS and loads the page against a fixed base URL, so relative
 * links and images resolve against that site. A ContentWebViewClient built with this activity and
 * the item is attached to the WebView. updateViewState stops the progress bar and, for category
 * ids 104 and 105, swaps a fragment into the container.
 */
package kz.lanlenex.kazpost.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;

import kz.lanlenex.kazpost.app.support.ParticipationFragment;
import kz.lanlenex.kazpost.app.support.QualityFragment;
import kz.lanlenex.kazpost.data.ArticlesDatabase;
import kz.lanlenex.kazpost.data.table.Item;
import kz.lanlenex.kazpost.data.table.News;

public class ContentActivity extends android.support.v7.app.ActionBarActivity {
    /**
     * Set in onCreate and handed out through getProgressBar; it is null before onCreate runs.
     */
    SmoothProgressBar progressBar;

    /**
     * Builds one complete HTML document from the item text, with a style block whose table rules
     * depend on the item id. For item 48 table cells are stacked as blocks; for every other item
     * they size automatically. Item 103 also gets contact-card classes.
     */
    private String buildPageHtml(int itemId, String fullText) {
        String wrappedFullText = wrapListItems(fullText);
        String result = "<!DOCTYPE html><html>";

        String styleContent = "" +
                "body { font-family: sans-serif-light; padding: 8px;}" +
                "table { width: 100% !important; border-bottom: 1px solid #d9d9d9 !important;border-left: 1px solid #fff !important;border-right: 1px solid #fff !important;border-collapse: collapse !important;width: 100%!important;}" +
                "table tr { border-top: 1px solid #d9d9d9 !important; }" +
                "table td p, table td a { font-size: 11px;}" +
                "p { text-align: left !important;}" +
                "img { width: 100% !important; height: auto !important; margin: 0px !important; }" +
                "object { display: none !important; }" +
                "table td:last-child { width: 50% !important;}";

        // Works with wrapListItems: the li color tints the bullet, and the span inside restores
        // black for the text.
        styleContent += "ul li { color: #ffcc00; } ul li > span { color: black; }";

        if (itemId == 48) {
            styleContent += "table td { display: block !important; }";
        } else {
            styleContent += "table td { width: auto !important; }";
        }

        if (itemId == 103) {
            styleContent += ".contacts {    padding-left: 0;    margin-bottom: 40px;    display: inline-block;    float: none;    width: 49%;    vertical-align: top;}.contacts_title {    font-weight: 700;    margin-bottom: 15px;    color: #574e4e;    font-size: 14px;}.contacts_desc {    color: #574e4e;    font-size: 13px;    margin-bottom: 20px;}.contacts_tel {    color: #574e4e;    margin-bottom: 10px;}.contacts { width: 100%}";
        }

        // The CSS is passed as a format argument, not as the format string, so its "100%" values
        // are not read as format specifiers.
        String htmlHeader = String.format("<head><style type=\"text/css\">%s</style></head>", styleContent);
        String htmlBody = String.format("<body>%s</body>", wrappedFullText);
        return result + htmlHeader + htmlBody + "</html>";
    }

    private void loadWebContent(Item data) {
        WebView webView = (WebView) findViewById(R.id.offline_content_webview);

        String fullText = data.getFullText();
        // Text that is empty or only whitespace falls back to getFirstNonEmptyFullText.
        if (fullText.trim().length() < 1) {
            fullText = data.getFirstNonEmptyFullText();
        }

        webView.loadDataWithBaseURL("http://www.delivery-service.example", buildPageHtml(data.getId(), fullText), "text/html", "UTF-8", "");
        webView.setWebViewClient(new ContentWebViewClient(this, data));
    }

    /**
     * The non-greedy "<li.*?>" match stops at the first ">", so attributes on each li are dropped.
     * For example, "<li class=a>Post</li>" becomes "<li><span>Post</span></li>".
     */
    private String wrapListItems(String content) {
        content = content.replaceAll("<li.*?>", "<li><span>");
        return content.replaceAll("</li>", "</span></li>");
    }

    private void showCategoryFragment(int categoryId) {
        Fragment fragment = null;

        // Only categories 104 and 105 get a fragment; any other id leaves the container unchanged.
        if (categoryId == 104) {
            fragment = new ParticipationFragment();
        } else if (categoryId == 105) {
            fragment = new QualityFragment();
        }

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    /**
     * Each lookup opens and closes its own database. An IOException yields null, and onCreate then
     * shows nothing.
     */
    private Item loadItem(int nid) {
        Item result = null;
        try {
            ArticlesDatabase database = new ArticlesDatabase(getApplicationContext());
            result = database.getItem(nid);
            database.close();
        } catch (IOException ignored) {
        }
        return result;
    }

    private News loadNews(int nid) {
        News result = null;
        try {
            ArticlesDatabase database = new ArticlesDatabase(getApplicationContext());
            result = database.getNews(nid);
            database.close();
        } catch (IOException ignored) {
        }
        return result;
    }

    /**
     * A missing "contentId" or "category_id" extra becomes -1. For news categories the News record
     * is wrapped in an Item, so the caller handles one type.
     */
    private Item loadContentFromIntent() {
        int contentId = getIntent().getIntExtra("contentId", -1);
        int categoryId = getIntent().getIntExtra("category_id", -1);
        boolean isNews = categoryId == 15 || categoryId == 17 || categoryId == 13;
        return isNews ? new Item(loadNews(contentId)) : loadItem(contentId);
    }

    /**
     * Stops the progress bar animation first, then shows the fragment for the given category id.
     */
    final void updateViewState(int id) {
        progressBar.progressiveStop();
        showCategoryFragment(id);
    }

    public SmoothProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }
        setContentView(R.layout.activity_offile_content);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = (SmoothProgressBar) findViewById(R.id.activity_bar);
        // The title and page are set only when the lookup returned an item; otherwise the screen
        // stays blank.
        Item data = loadContentFromIntent();
        if (data != null) {
            setTitle(data.getLocalizedTitle());
            loadWebContent(data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Croutons are cancelled before super.onDestroy tears the activity down.
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
        super.onDestroy();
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
}
