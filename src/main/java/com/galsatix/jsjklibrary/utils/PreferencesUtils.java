/*
 * Reads and writes string and boolean settings; every call opens the same named preferences file
 * from the context it is given, so any context of the app sees the same values.
 */
package com.galsatix.jsjklibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings, in one private preferences file. Writes use commit so they are on
 * disk before the app may exit.
 */
public class PreferencesUtils {

    private static final String PREFERENCES_NAME = "jsjk_app_preferences";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getAppString(Context context, String key) {
        // A missing key reads as an empty string here rather than null.
        return getAppString(context, key, "");
    }

    public static String getAppString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putAppString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread; its boolean result is dropped.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getAppBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putAppBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }
}
