/*
 * Sends GET requests through one shared AsyncHttpClient, with an optional answer from the
 * PageCache database. The URL is first expanded by ServiceUrl.buildUrl. A fresh enough cached body
 * is then handed straight to the handler's onSuccess, and anything else goes to the network. The
 * cache is only read here; the cache key is the built URL plus the params string.
 */
package kz.lanlenex.kazpost.util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.sql.SQLException;

import kz.lanlenex.kazpost.data.PageCache;
import kz.lanlenex.kazpost.data.config.ServiceUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class CachedHttpRequester {

    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * maxAgeMillis == 0 always skips the cache. The cache key is the built URL plus the params string.
     */
    public static void sendCachedRequest(Context context, int maxAgeMillis, String url, RequestParams params, JsonHttpResponseHandler handler) {
        url = ServiceUrl.buildUrl(context, url);
        String key = url;

        if (params != null) {
            key = url + params.toString();
        }

        // These defaults (age 0, empty body) are kept when caching is off or the read throws. The
        // empty body then forces a network request.
        long timeDiff = 0L;
        String responseFromCache = "";
        if (maxAgeMillis != 0) {
            PageCache cache = new PageCache(context);
            try {
                cache.openReadable();
                timeDiff = System.currentTimeMillis() - cache.getTimestamp(key);
                responseFromCache = cache.getValue(key);
                cache.close();
            } catch (SQLException e) {
                Log.e("database", e.getMessage());
            }
        }

        // serve the cached response while it is fresh enough, otherwise hit the network
        if (maxAgeMillis != 0 && timeDiff < maxAgeMillis && !responseFromCache.equals("")) {
            try {
                // Runs synchronously on the caller's thread with status 200 and null headers; no
                // start message is sent.
                handler.onSuccess(200, null, new JSONObject(responseFromCache));
            } catch (JSONException e) {
                Log.e("database", e.getMessage());
            }
            // Sent even when the cached text fails to parse, so the handler's onFinish always runs
            // after a cache hit.
            handler.sendFinishMessage();
        } else {
            client.get(url, params, handler);
        }
    }

}
