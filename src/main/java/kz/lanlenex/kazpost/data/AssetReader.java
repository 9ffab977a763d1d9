/*
 * Reads a whole asset file into one String; the \A delimiter makes Scanner return the entire
 * stream as a single token, and an empty file yields "".
 */
package kz.lanlenex.kazpost.data;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class AssetReader {

    Activity activity;

    public AssetReader(Activity activity) {
        this.activity = activity;
    }

    public String readAsset(String path) throws IOException {
        InputStream is = activity.getAssets().open(path);
        Scanner scanner = new Scanner(is).useDelimiter("\\A");
        String out = scanner.hasNext() ? scanner.next() : "";
        is.close();
        return out;
    }
}
