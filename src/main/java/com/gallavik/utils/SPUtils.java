/*
 * Stores and reads strings, ints and longs in one private preferences file named gallavik. The
 * file is opened through Xlab's context on every call, so Xlab.init must run before any of these
 * methods.
 */
package com.gallavik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallavik.Xlab;

/**
 * The library's settings and records, in the app's SharedPreferences.
 */
public class SPUtils {
    private static final String NAME = "gallavik";

    private static SharedPreferences sp() {
        return Xlab.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply() writes to disk in the background, while later reads see the new value at once.
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        // Reading a key that was stored as a different type throws ClassCastException.
        return sp().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }
}
