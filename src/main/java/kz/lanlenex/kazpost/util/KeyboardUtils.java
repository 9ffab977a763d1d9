/*
 * Hides the soft keyboard from the window of whichever view currently has focus in the activity.
 */
package kz.lanlenex.kazpost.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            View focusView = activity.getCurrentFocus();
            assert focusView != null;
            // When nothing has focus, the call on focusView throws NullPointerException, which is
            // logged instead of propagated.
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        } catch (NullPointerException e){
            Log.e("keyboard", e.getMessage());
        }
    }
}
