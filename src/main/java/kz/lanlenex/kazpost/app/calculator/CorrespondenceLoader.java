/*
 * Reads a JSON array asset off the main thread for CorrespondenceFragment and passes the whole
 * array to fillRates as the Region level, index 0. The reader is made in onPreExecute before
 * doInBackground uses it. Only the first path is read, and a failed read is printed and yields
 * null.
 */
package kz.lanlenex.kazpost.app.calculator;

import android.os.AsyncTask;

import java.io.IOException;

import kz.lanlenex.kazpost.data.AssetReader;
import kz.lanlenex.kazpost.util.JsonUtils;

import org.json.JSONArray;

class CorrespondenceLoader extends AsyncTask {

    final CorrespondenceFragment fragment;

    AssetReader reader;

    CorrespondenceLoader(CorrespondenceFragment fragment) {
        super();

        this.fragment = fragment;
    }

    protected JSONArray fetchArray(String ...path) {

        JSONArray result = null;

        try {
            String json = reader.readAsset(path[0]);

            result = JsonUtils.parseArray(json);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void handleResult(JSONArray result) {
        fragment.fillRates(result, CorrespondenceFragment.Input.Region.getKey(), 0);

        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchArray((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((JSONArray) result);
    }

    @Override
    protected void onPreExecute() {
        reader = new AssetReader(fragment.getActivity());

        // The reader has to exist before doInBackground runs, and onPreExecute always runs before
        // it.
        super.onPreExecute();
    }
}
