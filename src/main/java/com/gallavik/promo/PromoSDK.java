/*
 * Counts the app ads watched in SharedPreferences, so the count survives restarts, and reports
 * each new total as a custom event. The first call stores and reports 1.
 */
package com.gallavik.promo;

import com.gallavik.XlabHelper;
import com.gallavik.utils.SPUtils;

public class PromoSDK {
    public static void onWatchAppAd() {
        int count = SPUtils.getInt("watch_ad_count", 0) + 1;
        SPUtils.put("watch_ad_count", count);
        XlabHelper.onEventCustom("WATCH_APP_AD", "AD_PARA_MSG", String.valueOf(count));
    }

    /**
     * No promoted game runs inside this library.
     */
    public static boolean isGamePlaying() {
        return false;
    }
}
