/*
 * Names the event keys reported for full-screen and half-screen interstitials, and reads the
 * banner pacing rules from SPUtils. Each rule has a default that applies until the backend stores
 * a value.
 */
package com.gallavik.ad;

import com.gallavik.utils.SPUtils;

public class AdConstants {
    /**
     * The number in each event name orders the steps: 11 request, 12 fill success, 13 show
     * request, 15 fill fail.
     */
    public static final String AD_FULLSCREEN_11_REQUEST = "AD_FULLSCREEN_11_REQUEST";
    public static final String AD_FULLSCREEN_12_FILL_SUCCESS = "AD_FULLSCREEN_12_FILL_SUCCESS";
    public static final String AD_FULLSCREEN_13_SHOW_REQUEST = "AD_FULLSCREEN_13_SHOW_REQUEST";
    public static final String AD_FULLSCREEN_15_FILL_FAIL = "AD_FULLSCREEN_15_FILL_FAIL";
    public static final String AD_HALFSCREEN_11_REQUEST = "AD_HALFSCREEN_11_REQUEST";
    public static final String AD_HALFSCREEN_12_FILL_SUCCESS = "AD_HALFSCREEN_12_FILL_SUCCESS";
    public static final String AD_HALFSCREEN_13_SHOW_REQUEST = "AD_HALFSCREEN_13_SHOW_REQUEST";
    public static final String AD_HALFSCREEN_15_FILL_FAIL = "AD_HALFSCREEN_15_FILL_FAIL";
    public static final String PARA_AD_TAG = "AD_PARA_TAG";
    public static final String INTERSTITIAL = "interstitial";
    public static final String HALF_INTERSTITIAL = "half_interstitial";

    /** Seconds after launch before a banner may show. */
    public static int getBannerShowAfterLaunchInterval() {
        // With nothing stored this is 0, so a banner may show right after launch.
        return SPUtils.getInt("banner_show_after_launch", 0);
    }

    /** Closes after which no banner shows. */
    public static int getBannerDoNotShowAfterCloseCount() {
        // With nothing stored this is 99 closes, so the cap only matters after many closes.
        return SPUtils.getInt("banner_close_max", 99);
    }

    /** Seconds after a close before a banner may show again. */
    public static int getBannerShowAfterCloseInterval() {
        // With nothing stored this is 0, so a closed banner may come back at once.
        return SPUtils.getInt("banner_show_after_close", 0);
    }
}
