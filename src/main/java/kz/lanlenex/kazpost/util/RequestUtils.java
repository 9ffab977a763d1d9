/*
 * Helpers for building service requests. getAuthValue creates a signature once and stores it in
 * the "auth" preferences, and later calls reuse it. hashWithSalt hashes a salted token to hex. Two
 * param builders copy user fields into RequestParams, and a connectivity check reports whether a
 * network is usable.
 */
package kz.lanlenex.kazpost.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.model.User;

public class RequestUtils {

    public static String getAuthValue(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
        String authValue = preferences.getString("auth_value", "");

        // The first call signs the current time in milliseconds with
        // SettingActivity.computeSignature. Later calls return the stored value until "auth_value"
        // is cleared.
        if (authValue.isEmpty()) {
            authValue = SettingActivity.computeSignature(context, System.currentTimeMillis() + "");

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("auth_value", authValue);
            // apply() writes asynchronously, but the in-memory preferences already hold the value,
            // so an immediate second call still sees it.
            editor.apply();
        }

        return authValue;
    }

    public static String hashWithSalt(String token){
        try {
            final String SALT = "SALT_PLACEHOLDER";
            String input = SALT + token;

            // The digest is SHA-256 of SALT followed by token, encoded as UTF-8.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(input.getBytes("UTF-8"));
            byte[] mdbytes = digest.digest();

            // convert to hex string
            StringBuilder sb = new StringBuilder();
            for (byte item : mdbytes) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps the last two. For
                // example, byte 0x0a becomes 266, which is "10a" and then "0a", so single-digit
                // bytes keep their leading zero.
                sb.append(Integer.toString((item & 0xff) + 0x100, 16).substring(1));
            }

            // The result is 64 hex characters with "1" appended, 65 in total; null is returned if
            // SHA-256 or UTF-8 is unavailable.
            return sb.toString() + "1";
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return  null;
        }
    }

    public static void addSenderParams(RequestParams params, User user) {
        params.put("from_name", user.getFullName());
        params.put("profile_id", user.getProfileId());
        params.put("from_phone", user.getPhone());
        // Both user_id and from_code carry getUserId().
        params.put("user_id", user.getUserId());
        params.put("from_place", user.getFullAddress());
        params.put("from_code", user.getUserId());
    }

    public static void addRecipientParams(RequestParams params, User user) {
        params.put("to_name", user.getFullName());
        params.put("to_place", user.getFullAddress());
        params.put("to_code", user.getUserId());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection that is still being set up counts as available, and no active network
        // counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
