/*
 * Builds a web address from a language code and a route, preferring the saved language.
 */
package kz.lanlenex.kazpost.data.config;

import android.content.Context;

import kz.lanlenex.kazpost.app.SettingActivity;

public class ServiceUrl {
    public static String buildUrl(Context context, String route) {
        String lang = SettingActivity.getSavedLanguage(context);
        // Falls back to the current language when none was saved; the route is appended unchanged,
        // so language ru and route /news give the host followed by /ru/news.
        if (lang == null) lang = SettingActivity.getCurrentLanguage(context);
        return "http://www.postal.example/" + lang + route;
    }
}
