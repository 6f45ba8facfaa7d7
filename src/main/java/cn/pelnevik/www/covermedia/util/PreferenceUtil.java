/*
 * Thin wrappers over the app's default SharedPreferences that read or write one typed value per
 * call. Every write uses apply(), which updates the in-memory values at once and saves to disk in
 * the background, so a read right after a put already sees the new value. Callers pass the key
 * and, for most getters, the default to return when the key is absent. Reading a key as a type
 * other than the one it was stored with makes SharedPreferences throw ClassCastException.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtil {
    public static void putBoolean(Context c, String key, Boolean value) {
        // value is a boxed Boolean, so passing null throws NullPointerException on unboxing.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context c, String key, boolean defaults) {
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(key, defaults);
    }

    public static void putString(Context c, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, value).apply();
    }

    public static String getString(Context c, String key, String defaults) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString(key, defaults);
    }

    public static String getString(Context c, String key) {
        // Returns an empty string rather than null when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(c).getString(key, "");
    }



    public static void putFloat(Context c, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context c, String key, float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getFloat(key, defaultValue);
    }

    public static void putInt(Context c, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt(key, value).apply();
    }

    public static int getInt(Context c, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getInt(key, defaultValue);
    }

    public static long getLong(Context c, String key) {
        // Returns 0 when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(c).getLong(key, 0l);
    }

    public static long getLong(Context c, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getLong(key, defaultValue);
    }

    public static void putLong(Context c, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putLong(key, value).apply();
    }

}
