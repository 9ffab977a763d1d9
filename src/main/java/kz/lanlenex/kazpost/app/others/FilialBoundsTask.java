package kz.lanlenex.kazpost.app.others;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLngBounds;

import kz.lanlenex.kazpost.data.table.PostOffice;

/**
 * Refills the adapter with only the offices that pass the check against the first bounds given to
 * execute.
 */
class FilialBoundsTask extends AsyncTask<LatLngBounds, Integer, Void> {
    final FilialActivity activity;

    FilialBoundsTask(FilialActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before filtering, so old and new results never mix.
        activity.adapter.clear();
    }

    @Override
    protected Void doInBackground(LatLngBounds... bounds) {
        // keep only the offices inside the given bounds
        if (activity.offices != null) {
            for (PostOffice o : activity.offices) {
                // A cancelled task leaves a partial list, and AsyncTask then skips onPostExecute.
                if (isCancelled())
                    break;
                // Only the first bounds argument is used; any further ones are ignored.
                if (bounds[0].contains(o.getPosition()))
                    activity.adapter.add(o);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        activity.adapter.notifyDataSetChanged();
    }
}
