/*
 * Tracks in static memory whether an interstitial is showing or being requested, and when it was
 * shown. It also reads the stored cover switch and the check-load type.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.utils.SPUtils;

public class InterConfig {
    private static boolean isShowing = false;
    private static boolean isRequesting = false;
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

    public static boolean getIsRequesting() {
        return isRequesting;
    }

    public static void setIsRequesting(boolean requesting) {
        isRequesting = requesting;
    }

    public static boolean getIsCanCover() {
        // Off by default, unlike the cannot-cover switches of the other kinds; only a stored 1
        // allows covering.
        return SPUtils.getInt("inter_can_cover", 0) == 1;
    }

    /** 0 shows over the current activity, 1 shows through InterstitialActivity. */
    public static int getCheckLoadType() {
        return SPUtils.getInt("inter_check_load_type", 0);
    }
}
