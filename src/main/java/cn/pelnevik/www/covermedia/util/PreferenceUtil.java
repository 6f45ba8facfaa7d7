package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtil {
    public static void putBoolean2(Context c, String key, Boolean value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean2(Context c, String key, boolean defaults) {
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(key, defaults);
    }

    public static void putString2(Context c, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, value).apply();
    }

    public static String getString2(Context c, String key, String defaults) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString(key, defaults);
    }

    public static String getString3(Context c, String key) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString(key, "");
    }



    public static void putFloat2(Context c, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putFloat(key, value).apply();
    }

    public static float getFloat2(Context c, String key, float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getFloat(key, defaultValue);
    }

    public static void putInt2(Context c, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt(key, value).apply();
    }

    public static int getInt2(Context c, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getInt(key, defaultValue);
    }

    public static long getLong3(Context c, String key) {
        return PreferenceManager.getDefaultSharedPreferences(c).getLong(key, 0l);
    }

    public static long getLong2(Context c, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(c).getLong(key, defaultValue);
    }

    public static void putLong2(Context c, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putLong(key, value).apply();
    }

}
