/*
 * Tracks in static memory whether a half-screen interstitial is showing or being requested, and
 * when it was last shown. Its stored cannot-cover switch is on by default and off for any stored
 * value other than 1.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.utils.SPUtils;

public class HalfInterConfig {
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

    public static boolean getIsCanNotCover() {
        return SPUtils.getInt("half_inter_can_not_cover", 1) == 1;
    }
}
