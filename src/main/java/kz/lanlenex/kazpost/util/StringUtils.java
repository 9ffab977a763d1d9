/*
 * Small string helpers for URL form encoding and null-or-empty checks.
 */
package kz.lanlenex.kazpost.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    public static String urlEncode(String input) {
        String result = "";
        try {
            // This is form encoding, so "a b&c" becomes "a+b%26c". The result is "" if UTF-8 is
            // unsupported.
            result = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // return ""
        }
        return result;
    }

    public static boolean isNotEmpty(CharSequence charSeq) {
        return !isEmpty(charSeq);
    }

    public static boolean isEmpty(CharSequence charSequence) {
        // Null and zero length both count as empty; whitespace does not.
        return charSequence == null || charSequence.length() == 0;
    }

}
