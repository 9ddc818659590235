package com.cyvaza.android.core.util;

import java.util.Set;

import unnamed.PrefsUtil;

/**
 * The app's "Live" preferences, the same store as PrefsUtil (its getters are inherited), with the
 * setters and getters the older screens use.
 */
public class SharedPreferencesUtils extends PrefsUtil {

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Written at once; returns whether the write succeeded.
     */
    public static boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanDefaultFalse(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * Null when nothing is stored. The returned set must not be changed.
     */
    public static Set<String> getStringSet(String key) {
        return prefs.getStringSet(key, null);
    }

    public static void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
    }
}
