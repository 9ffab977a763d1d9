/*
 * Reads a calculator JSON asset off the main thread and hands it to AcrossFragment. onPreExecute
 * builds the AssetReader on the main thread, and doInBackground reads and parses the first given
 * path. onPostExecute then stores the "cities" and "links" arrays in the fragment and fills level
 * 0 from "data". When the read fails the result is null and the fragment is left untouched.
 */
package kz.lanlenex.kazpost.app.calculator;

import android.os.AsyncTask;

import java.io.IOException;

import kz.lanlenex.kazpost.data.AssetReader;
import kz.lanlenex.kazpost.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcrossLoader extends AsyncTask {

    final AcrossFragment fragment;

    AssetReader reader;

    public AcrossLoader(AcrossFragment fragment) {
        super();

        this.fragment = fragment;
    }

    /**
     * Only path[0] is read. An IOException is printed and yields null.
     */
    protected JSONObject fetchObject(String ...path) {
        JSONObject result = null;

        try {
            String json = reader.readAsset(path[0]);

            result = JsonUtils.parseObject(json);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void handleResult(JSONObject result) {
        super.onPostExecute(result);

        if (result != null) {
            JSONArray data = JsonUtils.getNestedArray(result, "data");

            fragment.citiesJson = JsonUtils.getNestedArray(result, "cities");
            fragment.zonesJson = JsonUtils.getNestedArray(result, "links");

            fragment.fillRates(data, AcrossFragment.Input.Shipment.getKey(), 0);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchObject((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((JSONObject) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        reader = new AssetReader(fragment.getActivity());
    }
}
