/*
 * Turns arrays of office JSON objects into PostOffice entries for FilialActivity.
 * FilialResponseHandler starts it with each non-empty response. The entries collect in a
 * task-local list that only the background step writes and only onPostExecute reads, and are then
 * appended to the activity's offices.
 */
package kz.lanlenex.kazpost.app.others;

import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.data.table.PostOffice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the office JSON off the UI thread, then adds the offices to the activity's list and
 * adapter on the UI thread.
 */
class FilialParseTask extends AsyncTask<JSONArray, Integer, Void> {

    final FilialActivity activity;
    private final List<PostOffice> parsed = new ArrayList<PostOffice>();

    FilialParseTask(FilialActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(JSONArray... params) {
        // Each array passed to execute is read in turn. An entry whose reading throws
        // JSONException is skipped, so one bad entry does not drop the rest.
        for (JSONArray param : params) {
            for (int i = 0; i < param.length(); i++) {
                PostOffice item;
                try {
                    JSONObject obj = param.getJSONObject(i);
                    item = new PostOffice(obj);
                } catch (JSONException e) {
                    continue;
                }
                parsed.add(item);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        activity.offices.addAll(parsed);
        if (activity.adapter != null) {
            // addAll gets the whole offices list, which includes any offices the activity held
            // before this task.
            activity.adapter.addAll(activity.offices);
        }

        // zoom to the office when only one was found
        if (activity.offices.size() == 1) {
            LatLng latLng = activity.offices.get(0).getPosition();
            // 13f is the zoom level given to newLatLngZoom.
            activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f));
        }
    }
}
