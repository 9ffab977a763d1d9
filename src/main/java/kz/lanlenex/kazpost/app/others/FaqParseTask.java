/*
 * Background task that hands the first given JSON array to the activity's cacheFaqs off the UI
 * thread and returns nothing.
 */
package kz.lanlenex.kazpost.app.others;

import android.os.AsyncTask;

import org.json.JSONArray;

class FaqParseTask extends AsyncTask<JSONArray, Void, Void> {

    final FaqActivity activity;

    FaqParseTask(FaqActivity faqActivity) {
        activity = faqActivity;
    }

    @Override
    protected Void doInBackground(JSONArray... lists) {
        activity.cacheFaqs(lists[0]);
        return null;
    }
}
