/*
 * Shows where one tracking code stands: a status line and a list of events. Opened from a search,
 * it gets the status JSON and events JSON as intent extras and renders them straight away. Opened
 * from a push, it starts two requests, handled by TrackingSearchInfoHandler and
 * SearchResponseHandler. saveResult also rewrites the code's stored history entry. The options
 * menu offers to add the code as a favourite, or to rename or delete it, depending on what the
 * tracking database holds.
 */
package kz.lanlenex.kazpost.app.tracking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.TrackingDatabase;
import kz.lanlenex.kazpost.data.model.HistoryEntry;
import kz.lanlenex.kazpost.data.model.StatusDescriptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the status and events of one tracking code, given by TrackingFragment or loaded here for a push.
 */
public class TrackingSearchActivity extends ActionBarActivity {

    /**
     * getValue is the ordinal, so Add is 0, Update 1 and Delete 2. Reordering the constants
     * changes these values.
     */
    public enum Action {
        Add, Update, Delete;

        public int getValue() {
            return ordinal();
        }
    }

    // Shown by the handlers while a request runs; they null it when it finishes.
    ProgressDialog progressDialog;

    private String trackingCode;

    /**
     * Built once per activity, mapping status codes to readable text for describe.
     */
    private final HashMap<String, String> statusDescriptions = StatusDescriptions.buildStatusDescriptions();

    void showMessage(int resId) {
        Crouton.makeText(this, resId, Style.ALERT).show();
    }

    void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    boolean hasStatus(JSONObject response) {
        return response.has("status");
    }

    String getTrackId(JSONObject response) {
        // Falls back to null rather than an empty string when trackid is missing, and null is what
        // isValidResponse tests for.
        return response.optString("trackid", null);
    }

    boolean isValidResponse(JSONObject response) {
        return getTrackId(response) != null;
    }

    JSONArray getEvents(JSONObject response) {
        return response.optJSONArray("events");
    }

    // A status code without a description is shown as it is.
    private String describe(String status) {
        String description = statusDescriptions.get(status);
        return description != null ? description : status;
    }

    /**
     * Shows the status of a tracking info JSON.
     */
    void showResult(String code, String info) {
        try {
            // Throws JSONException, which is logged below, when info is not a JSON object or has
            // no status. The status line is then left as it was.
            String status = new JSONObject(info).getString("status");
            ((TextView) findViewById(R.id.tracking_status)).setText(getString(R.string.tracking_status, describe(status)));
        } catch (JSONException e) {
            Log.e("tracking", e.getMessage());
        }
    }

    /**
     * Lists the events of an events JSON (newest first) and stores the newest as the code's history entry.
     */
    void saveResult(String code, String events) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        try {
            // optJSONArray gives null when there is no events array. The loop and the history
            // write both check for that, so the list ends up empty.
            JSONArray list = getEvents(new JSONObject(events));
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject event = list.getJSONObject(i);
                Map<String, String> row = new HashMap<String, String>();
                // These keys match the from-array of the SimpleAdapter below: status fills text1,
                // and date and city joined by a space fill text2.
                row.put("status", describe(event.optString("status")));
                row.put("place", event.optString("date") + " " + event.optString("city"));
                rows.add(row);
            }
            // Deleting before inserting keeps one history entry per code. The entry takes its date
            // and status from event 0 and an empty string as its second argument.
            if (list != null && list.length() > 0) {
                TrackingDatabase database = new TrackingDatabase(this);
                database.deleteHistory(code);
                database.insertHistory(new HistoryEntry(code, "", list.getJSONObject(0).optString("date"), list.getJSONObject(0).optString("status")));
            }
        } catch (JSONException e) {
            // After a parse error the list still gets an adapter, holding the rows built before
            // the failure.
            Log.e("tracking", e.getMessage());
        }
        ((ListView) findViewById(R.id.tracking_events)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[] {"status", "place"},
                new int[] {android.R.id.text1, android.R.id.text2}));
    }

    // Requests info and events at once; the first handler to finish dismisses the dialog.
    private void requestResult() {
        // Only created here, not shown. Back and outside touches can't cancel it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.searching));
        progressDialog.setCancelable(false);
        // Spaces are removed for the path, so "AB 123 KZ" requests .../AB123KZ and
        // .../AB123KZ/events.
        String url = "https://track.parcel.example/api/v2/" + trackingCode.replace(" ", "");
        AsyncHttpClient client = new AsyncHttpClient();
        // The user agent carries a signature computed from the code as it was entered, with
        // spaces.
        client.setUserAgent(SettingActivity.computeSignature(this, trackingCode));
        // Both requests share one client and run at the same time. The second asks for the events
        // sub-path.
        client.get(url, null, new TrackingSearchInfoHandler(this, trackingCode));
        client.get(url + "/events", null, new SearchResponseHandler(this, trackingCode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved locale is applied before setContentView, so the layout inflates in it.
        String language = SettingActivity.getSavedLanguage(getBaseContext());
        if (language != null) {
            SettingActivity.setLocale(getBaseContext(), language);
        }
        setContentView(R.layout.activity_tracking_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        trackingCode = intent.getStringExtra("tracking_code");
        // A stored favourite title replaces the raw code in the action bar.
        String favouriteTitle = new TrackingDatabase(this).getFavouriteTitle(trackingCode);
        setTitle(favouriteTitle != null ? favouriteTitle : trackingCode);

        // A push intent carries no result extras, so the results are fetched. Otherwise the extras
        // hold both JSON strings.
        if (intent.getBooleanExtra("from_push", false)) {
            requestResult();
        } else {
            showResult(trackingCode, intent.getStringExtra("tracking_info"));
            saveResult(trackingCode, intent.getStringExtra("tracking_events"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tracking_search, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reads the database each time the menu is prepared. Add shows for a code that is not a
        // favourite, and rename and delete for one that is.
        boolean favourite = new TrackingDatabase(this).isFavourite(trackingCode);
        menu.findItem(R.id.action_favourite_add).setVisible(!favourite);
        menu.findItem(R.id.action_favourite_rename).setVisible(favourite);
        menu.findItem(R.id.action_favourite_delete).setVisible(favourite);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favourite_add:
                // Each favourite item opens the same dialog under the tag "favourite", differing
                // only in the Action passed.
                TrackingFavouriteDialog.newInstance(Action.Add, trackingCode).show(getSupportFragmentManager(), "favourite");
                break;
            case R.id.action_favourite_rename:
                TrackingFavouriteDialog.newInstance(Action.Update, trackingCode).show(getSupportFragmentManager(), "favourite");
                break;
            case R.id.action_favourite_delete:
                TrackingFavouriteDialog.newInstance(Action.Delete, trackingCode).show(getSupportFragmentManager(), "favourite");
                break;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case android.R.id.home:
                // Up behaves as the back key and leaves the activity.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Drops any queued croutons for this activity before it is destroyed.
        Crouton.cancelAllCroutons();
        super.onDestroy();
    }
}
