package com.gallavik.ad;

import com.gallavik.XlabHelper;

/**
 * Watches for shows asked for after a load round that failed.
 */
public class ADShowWatch {
    private static boolean lastLoadSucceed = true;

    public static void onWatchLoadSucceed(boolean succeed) {
        lastLoadSucceed = succeed;
    }

    public static void adWatchCheck() {
        if (!lastLoadSucceed) {
            XlabHelper.onEventCustom("AD_WATCH_SHOW_AFTER_LOAD_FAIL");
        }
    }
}
