/*
 * Converts text alignment between spinner positions, alignment names and Android Gravity values.
 */
package kz.lanlenex.kazpost.util;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.TextView;

public class TextAlignUtils {

    @SuppressLint("RtlHardcoded")
    public static int toGravity(int alignment) {
        int result;
        switch (alignment) {
            // Position 3 maps to RIGHT and 1 to LEFT; every other int, including 0 and 2, gives
            // CENTER.
            case 3: {
                result = Gravity.RIGHT;
                break;
            }
            case 1: {
                result = Gravity.LEFT;
                break;
            }
            default: {
                result = Gravity.CENTER;
                break;
            }
        }
        return result;
    }

    @SuppressLint("RtlHardcoded")
    public static void setAlignment(TextView view, String alignment) {
        // Any string other than "right" or "center", including "", falls to LEFT; alignment must
        // not be null.
        if (alignment.equals("right")) {
            view.setGravity(Gravity.RIGHT);
        } else if (alignment.equals("center")) {
            view.setGravity(Gravity.CENTER);
        } else {
            view.setGravity(Gravity.LEFT);
        }
    }

    public static String toAlignmentName(int spinnerPos) {
        switch (spinnerPos) {
            case 1: return "left";
            case 3: return "right";
            // Positions 0 and 2 both mean centre, matching toGravity. Unknown positions give "",
            // which setAlignment renders as left.
            case 0:
            case 2: return "center";
            default: return "";
        }
    }

}
