/*
 * Saves a category's JSON reply off the main thread, and the category id picks which
 * ContentListActivity method stores it.
 */
package kz.lanlenex.kazpost.app;

import android.os.AsyncTask;

import org.json.JSONObject;

class ContentListParseTask extends AsyncTask<JSONObject, Void, Void> {

    final ContentListActivity activity;

    ContentListParseTask(ContentListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(JSONObject... params) {
        // Categories 15, 17 and 13 go to storeItems and all others to replaceCachedItems;
        // ContentListResponseHandler splits on the same three ids.
        if (activity.categoryId == 15
                || activity.categoryId == 17
                || activity.categoryId == 13) {
            activity.storeItems(params[0]);
        } else {
            activity.replaceCachedItems(params[0]);
        }
        return null;
    }

}
