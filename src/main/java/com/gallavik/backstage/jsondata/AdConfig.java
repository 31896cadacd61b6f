/*
 * Reads the ad settings shared by every ad kind from SPUtils, each with a default that applies
 * until a value is stored. Where an int stands for a switch, 1 means on.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.utils.SPUtils;

/**
 * Settings shared by all ad kinds, as the backend stores them; times are in ms.
 */
public class AdConfig {
    public static boolean getIsOpen() {
        // Ads are on by default, and any stored value other than 1 turns them off.
        return SPUtils.getInt("ad_is_open", 1) == 1;
    }

    public static int getLoadAgainCD() {
        return SPUtils.getInt("load_again_cd", 3000);
    }

    public static int getNeedTry() {
        return SPUtils.getInt("need_try", 1);
    }

    public static int getTryMaxLoad() {
        return SPUtils.getInt("try_max_load", 1);
    }

    public static int getTryLoadCD() {
        return SPUtils.getInt("try_load_cd", 3000);
    }

    public static int getShowCallBackTimeout() {
        // Defaults to 5000 ms.
        return SPUtils.getInt("show_callback_timeout", 5000);
    }

    public static int showingTime() {
        return SPUtils.getInt("showing_time", 5000);
    }

    public static int getRequestAdInterval() {
        return SPUtils.getInt("request_ad_interval", 0);
    }

    public static int getShowDelayedTime() {
        // Defaults to 1000 ms.
        return SPUtils.getInt("show_delayed_time", 1000);
    }
}
