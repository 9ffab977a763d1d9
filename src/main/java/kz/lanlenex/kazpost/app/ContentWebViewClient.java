package kz.lanlenex.kazpost.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kz.lanlenex.kazpost.data.table.Item;

class ContentWebViewClient extends WebViewClient {

    final ContentActivity activity;

    final Item item;

    ContentWebViewClient(ContentActivity activity, Item item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.updateViewState(item.getId());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // http and https links load in place, except PDFs. PDFs and all other schemes go to an
        // outside app, if one is installed. Returning true stops the WebView from loading them
        // itself.
        if ((url.startsWith("http:") || url.startsWith("https:")) && !url.endsWith(".pdf")) {
            view.loadUrl(url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app opens it: the page stays as it is
            }
        }
        return true;
    }

}
