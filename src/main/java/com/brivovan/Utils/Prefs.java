package com.brivovan.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session (Token, ID, Username, Email, Mobile_No, isLogin) kept in one SharedPreferences file.
 */
public class Prefs {

    /**
     * Changing the file name drops every stored session.
     */
    private static final String PREF_NAME = "GifAppPrefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void savePreferance(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk later, so a read right after sees the
        // value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void savebooleanPreferance(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; a key saved as a boolean must not be read as a
     * string, or getString throws ClassCastException.
     */
    public static String getPrefString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    /**
     * The token sent as device_token on login and sign-up: the one saved under key.
     */
    public static String getDeviceToken(Context context, String key, String defValue) {
        // A plain read of key; nothing is generated here, and BrowseTest logs in with an empty
        // device token.
        return getPrefString(context, key, defValue);
    }
}
