/*
 * Holds, in static memory only, whether a feed banner is showing and when it was shown. Both start
 * over when the process restarts.
 */
package com.gallavik.backstage.jsondata;

public class FeedBannerConfig {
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
}
