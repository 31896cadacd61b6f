/*
 * Writes debug and error lines under the single tag Xlab, which the tests filter log output by.
 */
package com.gallavik.utils;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "Xlab";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(boolean force, String msg) {
        Log.e(TAG, msg);
    }
}
