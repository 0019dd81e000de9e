/*
 * Reads and writes single string, int and long values in the application's default shared
 * preferences, fetching them anew from the given context on each call; the setters store with
 * apply, so a later read in the same process sees the value at once while the disk write happens
 * in the background.
 */
package com.baidu.sumeru.implugin.util.xml;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Small values the plug-in keeps between runs, in the default shared preferences under the keys of
 * PrefConstants.
 */
public class PrefUtils {

    public static String getPrefString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void setPrefInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * A key stored under a different type makes SharedPreferences throw ClassCastException here
     * rather than return defValue.
     */
    public static long getPrefLong(Context context, String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }

    public static void setPrefLong(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }
}
