/*
 * Returns the display width in pixels for the given context.
 */
package com.gallavik.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getAppScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
