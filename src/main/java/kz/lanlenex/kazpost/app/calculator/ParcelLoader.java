/*
 * Loads the parcel tariff tree from an app asset off the UI thread and puts its top level, the
 * regions, into spinner 0. onPreExecute builds the asset reader from the fragment's activity,
 * doInBackground parses the named asset as a JSON array, and onPostExecute hands it to the
 * fragment.
 */
package kz.lanlenex.kazpost.app.calculator;

import android.os.AsyncTask;

import java.io.IOException;

import kz.lanlenex.kazpost.data.AssetReader;
import kz.lanlenex.kazpost.util.JsonUtils;

import org.json.JSONArray;

public class ParcelLoader extends AsyncTask {
    AssetReader dataSource;
    final ParcelFragment fragment;

    public ParcelLoader(ParcelFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the first path is read. An IOException is printed, and the method returns null.
     */
    protected JSONArray fetchJsonArray(String... assetPath) {
        JSONArray data = null;
        try {
            data = JsonUtils.parseArray(dataSource.readAsset(assetPath[0]));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    protected void applyResult(JSONArray jsonArray) {
        // Region is index 0, the start of the chain that ParcelItemSelectedListener continues.
        fragment.loadRates(jsonArray, ParcelFragment.Input.Region.getKey(), 0);
        super.onPostExecute(jsonArray);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchJsonArray((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        applyResult((JSONArray) o);
    }

    @Override
    protected void onPreExecute() {
        dataSource = new AssetReader(fragment.getActivity());
        super.onPreExecute();
    }
}
