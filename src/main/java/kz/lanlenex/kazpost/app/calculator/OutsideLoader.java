/*
 * Loads the international rate tables from an app asset off the UI thread and fills the first
 * calculator spinner with them. The reader is built in onPreExecute from the fragment's activity.
 * doInBackground parses the named asset into a JSON object. onPostExecute stores the countries for
 * the later destination step and loads the shipment types into spinner 0.
 */
package kz.lanlenex.kazpost.app.calculator;

import android.os.AsyncTask;

import java.io.IOException;

import kz.lanlenex.kazpost.data.AssetReader;
import kz.lanlenex.kazpost.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutsideLoader extends AsyncTask {
    /**
     * Set in onPreExecute, which runs before doInBackground, so it is ready when fetchJson reads
     * through it.
     */
    AssetReader dataSource;
    final OutsideFragment fragment;

    public OutsideLoader(OutsideFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the first path is read. An IOException is printed, and the method returns null.
     */
    protected JSONObject fetchJson(String... assetPath) {
        JSONObject data = null;
        try {
            data = JsonUtils.parseObject(dataSource.readAsset(assetPath[0]));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    protected void applyResult(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        // Countries are kept on the fragment until a weight is chosen, when they fill the
        // destination spinner.
        fragment.countries = JsonUtils.getNestedArray(jsonObject, "countries");

        JSONArray types = JsonUtils.getNestedArray(jsonObject, "types");
        // Shipment types go into spinner 0, which starts the chain.
        fragment.loadRates(types, OutsideFragment.Input.Shipment.getKey(), 0);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchJson((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        applyResult((JSONObject) o);
    }

    @Override
    protected void onPreExecute() {
        dataSource = new AssetReader(fragment.getActivity());
        super.onPreExecute();
    }
}
