// Stand-in for the ad SDK's entry point: no ad service is reached, it only records the start.
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {
    private static Context sContext;

    public static void initialize(Context context, String appId) {
        sContext = context.getApplicationContext();
    }

    public static boolean configLoadSuccess() {
        return sContext != null;
    }

    static Context getContext() {
        return sContext;
    }
}
