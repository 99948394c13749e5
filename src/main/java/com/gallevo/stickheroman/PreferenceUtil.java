/*
 * Static helpers that read and write string and boolean values in one app-private preferences
 * file, looking that file up through the given Context on every call; reads return the supplied
 * default when the key has never been written.
 */
package com.gallevo.stickheroman;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's SharedPreferences.
 */
public class PreferenceUtil {
    private static final String PREF_NAME = "stick_hero_man";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defValue) {
        // If the key was last stored as a boolean, SharedPreferences.getString throws
        // ClassCastException instead of returning the default.
        return getPreferences(context).getString(key, defValue);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setValue(Context context, String key, String value) {
        // apply() writes to disk in the background, but the new value is visible at once to reads
        // in this process.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
