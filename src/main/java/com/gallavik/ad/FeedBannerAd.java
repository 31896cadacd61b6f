package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Feed 广告类
 */
public class FeedBannerAd implements Ad {
    /**
     * Ad type codes for setType. The value is stored as given with no range check, so values
     * outside 0..5 are kept too.
     */
    public static final int TYPE_FEED_AD = 0;
    public static final int TYPE_FEED_INTERSTITIAL_AD = 1;
    public static final int TYPE_FEED_SPECIAL_AD_PLAN_A = 2;
    public static final int TYPE_FEED_SPECIAL_AD_PLAN_B = 3;
    public static final int TYPE_FEED_SPECIAL_AD_PLAN_C = 4;
    public static final int TYPE_FEED_SPECIAL_AD_PLAN_D = 5;

    private final AtomicBoolean isLoaded = new AtomicBoolean();
    private int type;

    /**
     * 设置广告类型。
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup container, String placementId, AdLoadListener listener) {

    }

    @Override
    public void loadAndShowAd(Activity activity, String sceneId, ViewGroup container, AdLoadListener listener, AdShowListener showListener) {

    }

    @Override
    public void showAd(Activity activity, ViewGroup container, AdShowListener listener) {

    }

    @Override
    public void showAd(Activity activity, ViewGroup container, String sceneId, AdShowListener listener) {

    }

    @Override
    public boolean isLoaded() {
        return isLoaded.get();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener loadListener) {

    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener showListener) {

    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener showListener) {

    }
}
