/*
 * Gives the Unity activity class name that the splash goes on to, reads the ad and promo channels
 * from Config, and tells whether a context is in portrait right now.
 */
package com.gallavik.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.gallavik.Config;

public class AppUtils {
    public static String getUnityActivityName() {
        return "com.unity3d.player.UnityPlayerActivity";
    }

    public static String getAdChannel() {
        return Config.getId("AS_AD_CHANNEL");
    }

    public static String getPromoChannel() {
        return Config.getId("AS_PROMO_CHANNEL");
    }

    public static boolean getIsPortrait(Context context) {
        // Reads the live orientation of the context, unlike AdUtils.isPortrait, which reads the
        // configured one.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
