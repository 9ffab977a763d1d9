/*
 * Reads the country list JSON from the app assets off the UI thread and hands the parsed array to
 * a LostFragment. onPreExecute builds the AssetReader on the UI thread before doInBackground uses
 * it. doInBackground parses only the first path. onPostExecute passes the result to addCountries,
 * and that result is null after a read or parse error.
 */
package kz.lanlenex.kazpost.app.post;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import kz.lanlenex.kazpost.data.AssetReader;

import org.json.JSONArray;
import org.json.JSONException;

public class CountriesLoadTask extends AsyncTask {

    AssetReader loader;
    final LostFragment fragment;

    public CountriesLoadTask(LostFragment fragment){
        this.fragment = fragment;
    }

    protected JSONArray loadJson(String... paths) {
        JSONArray countriesJson = null;

        try {
            String content = loader.readAsset(paths[0]);
            countriesJson = new JSONArray(content);
        } catch (IOException exception) {
            Log.e("io", exception.getMessage());
        } catch (JSONException exception){
            Log.d("json", exception.getMessage());
        }

        return countriesJson;
    }

    protected void deliverCountries(JSONArray json){
        super.onPostExecute(json);
        fragment.addCountries(json);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute takes Object..., so the String[] passed by LostFragment becomes params itself
        // and this cast holds.
        String[] paths = (String[]) params;
        return loadJson(paths);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverCountries((JSONArray) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loader = new AssetReader(fragment.getActivity());
    }
}
