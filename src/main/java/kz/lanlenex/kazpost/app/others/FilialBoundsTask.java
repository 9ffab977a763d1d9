package kz.lanlenex.kazpost.app.others;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.data.table.PostOffice;

/**
 * Refills the adapter with only the offices that pass the check against the first bounds given to
 * execute. The offices are read from a copy and the adapter is only touched on the UI thread.
 */
class FilialBoundsTask extends AsyncTask<LatLngBounds, Integer, Void> {
    final FilialActivity activity;
    private List<PostOffice> offices;
    private final List<PostOffice> inBounds = new ArrayList<PostOffice>();

    FilialBoundsTask(FilialActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before filtering, so old and new results never mix.
        activity.adapter.clear();
        if (activity.offices != null)
            offices = new ArrayList<PostOffice>(activity.offices);
    }

    @Override
    protected Void doInBackground(LatLngBounds... bounds) {
        // keep only the offices inside the given bounds
        if (offices != null) {
            for (PostOffice o : offices) {
                // A cancelled task stops here, and AsyncTask then skips onPostExecute.
                if (isCancelled())
                    break;
                // Only the first bounds argument is used; any further ones are ignored.
                if (bounds[0].contains(o.getPosition()))
                    inBounds.add(o);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        for (PostOffice o : inBounds)
            activity.adapter.add(o);
        activity.adapter.notifyDataSetChanged();
    }
}
