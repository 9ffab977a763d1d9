/*
 * Wraps org.json lookups and parsing so that failures return null instead of throwing
 * JSONException. Callers must check each result for null. Every helper except getNestedObject logs
 * the failure.
 */
package kz.lanlenex.kazpost.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static Object optValue(JSONObject jsonObject, String name) {
        try {
            // For a key stored as JSON null, get returns JSONObject.NULL, not Java null.
            return jsonObject.get(name);
        } catch (JSONException e) {
            Log.e(name + " - no such key", jsonObject.toString());
        } catch (NullPointerException e) {
            Log.d(name, "null");
        }
        return null;
    }

    public static JSONObject parseObject(String serialized) {
        JSONObject result = null;
        try {
            result = new JSONObject(serialized);
        } catch (JSONException e) {
            Log.e("Cannot create json object", serialized);
        }
        return result;
    }

    /**
     * Returns null when the index is out of range or the element is not an object.
     */
    public static JSONObject getObjectAt(JSONArray array, int index) {
        JSONObject result = null;
        try {
            result = array.getJSONObject(index);
        } catch (JSONException e) {
            Log.e("Cannot create json object from array", array.toString());
        }
        return result;
    }

    public static JSONArray parseArray(String serialized) {
        JSONArray result = null;
        try {
            result = new JSONArray(serialized);
        } catch (JSONException e) {
            Log.e("Cannot create json array", serialized);
        }
        return result;
    }

    public static JSONObject getNestedObject(JSONObject source, String name) {
        JSONObject result = null;
        try {
            result = source.getJSONObject(name);
        } catch (JSONException e) {
            // return null
        }
        return result;
    }

    public static JSONArray getNestedArray(JSONObject source, String name) {
        JSONArray result = null;
        try {
            // Fails with a log and null when the field is missing or is not an array.
            result = source.getJSONArray(name);
        } catch (JSONException e) {
            Log.e("Cannot create json array - " + name, source.toString());
        }
        return result;
    }

}
