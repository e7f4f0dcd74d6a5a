/*
 * Static wrappers for reading and writing int and boolean values in a Context's default shared
 * preferences. Each call fetches the preferences again. The put methods use apply, which updates
 * the in-memory values at once and writes them to disk in the background.
 */
package com.velnerix.kfhelperutility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences, so the values survive a restart.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns defaultValue while the key holds no stored value.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply does not wait for the write to disk, but a get right after it already sees the new
        // value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

}
