/*
 * Holds the native ad's in-memory showing state and reads its stored settings: the cover and
 * hide-banner switches, load timeout, no-preload message and load-only mode, plus the native id
 * from Config.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.Config;
import com.gallavik.utils.SPUtils;

public class NativeConfig {
    private static boolean isShowing = false;
    private static long showTime = 0;

    public static boolean getIsShowing() {
        return isShowing;
    }

    public static void setIsShowing(boolean showing) {
        isShowing = showing;
    }

    public static void setShowTime(long time) {
        showTime = time;
    }

    public static boolean getIsCanNotCover() {
        return SPUtils.getInt("native_can_not_cover", 1) == 1;
    }

    public static boolean isNeedHideBanner() {
        return SPUtils.getInt("native_hide_banner", 0) == 1;
    }

    public static String getKey() {
        // Takes the first entry of Config.AD_ID_NATIVE_ARR; an empty array would throw
        // ArrayIndexOutOfBoundsException here.
        return Config.AD_ID_NATIVE_ARR[0];
    }

    /** In seconds. */
    public static int getLoadTimeout() {
        return SPUtils.getInt("native_load_timeout", 5);
    }

    /** The message reported when a show finds no loaded ad. */
    public static String getNotPreloadShow() {
        return SPUtils.getString("native_not_preload_show", "ad not preloaded");
    }

    public static boolean isLoadOnly() {
        // Off unless 1 is stored.
        return SPUtils.getInt("native_load_only", 0) == 1;
    }
}
