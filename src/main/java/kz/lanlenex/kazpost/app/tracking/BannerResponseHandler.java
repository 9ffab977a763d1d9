/*
 * Handles the JSON reply to the banner request that TrackingFragment.loadBanner sends. A reply
 * carrying both "src" and "url" is cached in the fragment's PageCache and then opened as a banner
 * screen.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import kz.lanlenex.kazpost.data.config.ServiceUrl;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// An async handler for a banner
class BannerResponseHandler extends JsonHttpResponseHandler {

    final TrackingFragment fragment;

    BannerResponseHandler(TrackingFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // A reply missing either key is dropped without caching or opening anything.
        if (response.has("src") && response.has("url")) {
            // The cache key joins the built "/banner" URL with an empty parameter set, the same
            // path and parameters that loadBanner requests.
            fragment.dataCache.put(ServiceUrl.buildUrl(fragment.getActivity(), "/banner") + new RequestParams(), response.toString());

            try {
                String image = response.getString("src");
                String link = response.getString("url");

                fragment.openBanner(image, link);
            } catch (JSONException exception) {
                Log.e("banner", exception.getMessage());
            }
        }
    }
}
