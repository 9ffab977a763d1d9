/*
 * Wraps one private SharedPreferences file, named by the caller, for reading and writing app
 * state. The typed getters return "" or 0 for missing keys. Every save method writes synchronously
 * with commit() and returns whether the write succeeded. The "success" boolean works as a one-shot
 * flag: it is set by saveSuccess and is cleared by the first readAndResetSuccess.
 */
package kz.lanlenex.kazpost.util;

import android.content.Context;
import android.content.SharedPreferences;

import kz.lanlenex.kazpost.data.model.Frame;

public class AppPreferences {
    SharedPreferences preferences;

    public AppPreferences(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Reads the flag and then writes false, so a second call returns false unless
     * saveSuccess(true) ran in between.
     */
    public boolean readAndResetSuccess() {
        boolean result = preferences.getBoolean("success", false);
        saveSuccess(false);
        return result;
    }

    public boolean saveId(int id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("id", id);
        return editor.commit();
    }

    /**
     * Writes all six keys in one commit. The stored frame URL is the one frame.getImageUrl chooses
     * for the given orientation, so it must be saved again if the orientation changes.
     */
    public boolean saveFrame(String filePath, boolean landscape, String text, Frame frame, String alignment) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("file_path", filePath);
        editor.putBoolean("orient", landscape);
        editor.putInt("frame_id", frame.getId());
        editor.putString("frame_uri", frame.getImageUrl(landscape));
        editor.putString("message", text);
        editor.putString("align", alignment);
        return editor.commit();
    }

    public boolean saveSuccess(boolean isSuccess) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("success", isSuccess);
        return editor.commit();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * Reads the landscape flag written by saveFrame; it is false when nothing was saved.
     */
    public boolean getOrient() {
        return preferences.getBoolean("orient", false);
    }
}
