package kz.lanlenex.kazpost.util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.b_2;
import com.loopj.android.http.p;

import java.sql.SQLException;

import kz.lanlenex.kazpost.data.PageCache;
import kz.lanlenex.kazpost.data.config.ServiceUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class CachedHttpRequester {

    private static b_2 client = new b_2();

    /**
     * hours == 0 always skips the cache. The cache key is the built URL plus the params string.
     */
    public static void sendCachedRequest(Context context, int hours, String url, RequestParams params, p handler) {
        url = ServiceUrl.buildUrl(context, url);

        if (params != null) {
            url = url + params.toString();
        }

        // If reading the cache throws, these defaults send the request to the network.
        long timeDiff = 0L;
        String responseFromCache = "";
        if (hours != 0) {
            PageCache cache = new PageCache(context);
            try {
                cache.openReadable();
                timeDiff = System.currentTimeMillis() - cache.getTimestamp(url);
                responseFromCache = cache.getValue(url);
                cache.close();
            } catch (SQLException e) {
                Log.e("database", e.getMessage());
            }
        }

        // serve the cached response while it is fresh enough, otherwise hit the network
        if (hours != 0 && timeDiff < hours && !responseFromCache.equals("")) {
            try {
                handler.a(200, null, new JSONObject(responseFromCache));
            } catch (JSONException e) {
                Log.e("database", e.getMessage());
            }
            handler.g();
        } else {
            client.a(url, params, handler);
        }
    }

}
