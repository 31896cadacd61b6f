package com.gallavik;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.gallavik.ad.AdSDK;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.SPUtils;

/**
 * Entry point: the game's Application calls init before any ad helper is used, since the helpers
 * build their containers from getContext() when their classes load.
 */
public class Xlab {
    private static Context mContext;
    private static boolean isConfigLoaded = false;

    public static void init(Application application) {
        mContext = application;
        SPUtils.put("app_launch", System.currentTimeMillis());
        Config.initConfig(application);
        Config.init();
        ActivityLifecycleTracker.init(application);
        AdSDK.init(application);
        isConfigLoaded = true;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Activity getActivity() {
        return ActivityLifecycleTracker.getCurrentActivity();
    }

    public static boolean isConfigLoaded() {
        return isConfigLoaded;
    }
}
