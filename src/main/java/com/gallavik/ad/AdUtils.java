package com.gallavik.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallavik.Config;
import com.gallavik.R;
import com.gallavik.Xlab;
import com.gallavik.backstage.jsondata.FeedNativeConfig;
import com.gallavik.backstage.jsondata.HalfInterConfig;
import com.gallavik.backstage.jsondata.InterConfig;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.utils.LogUtils;

public class AdUtils {
    public static int getScreenWidth() {
        return Xlab.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Xlab.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** From the configured orientation, not the device's. */
    public static boolean isPortrait() {
        return Config.getId("AS_ORIENTATION").contains("portrait");
    }

    /** True when the flag is set and an interstitial, half-screen, native or feed native ad shows. */
    public static boolean otherAdIsShow(boolean flag) {
        return flag && (InterConfig.getIsShowing() || HalfInterConfig.getIsShowing()
                || NativeConfig.getIsShowing() || FeedNativeConfig.getIsShowing());
    }

    /** The frame a native ad is shown in; its R.id.fl_ad_container holds the ad's view. */
    public static View getNativeView(String tag, Activity activity, ViewGroup parent, AdShowListener adShowListener) {
        LogUtils.d(tag + " getNativeView");
        return LayoutInflater.from(activity).inflate(R.layout.layout_native_ad, parent, false);
    }
}
