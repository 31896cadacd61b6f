/*
 * Starts the mediation SDK with the app id stored under AS_AD_APP_ID, and reports whether the
 * SDK's config has loaded.
 */
package com.gallavik.ad;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.gallavik.Config;

public class AdSDK {
    public static void init(Context context) {
        GMMediationAdSdk.initialize(context, Config.getId("AS_AD_APP_ID"));
    }

    public static boolean isInit() {
        return GMMediationAdSdk.configLoadSuccess();
    }
}
