/*
 * Keeps the feed native ad's in-memory showing flag and show time. It also reads two stored
 * switches: cannot-cover, which is on unless another value is stored, and hide-banner, which is
 * off unless 1 is stored.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.utils.SPUtils;

public class FeedNativeConfig {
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
        return SPUtils.getInt("feed_native_can_not_cover", 1) == 1;
    }

    public static boolean isNeedHideBanner() {
        return SPUtils.getInt("feed_native_hide_banner", 0) == 1;
    }
}
