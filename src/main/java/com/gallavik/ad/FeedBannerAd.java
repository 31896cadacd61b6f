/*
 * Wraps one FeedAd as an Ad, forwarding load, show and destroy calls to it and keeping its own
 * loaded flag. loadAndShowAd chains a load into a show through FeedBannerAdLoadListener, which
 * calls this banner's showAd once the load succeeds.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Feed 广告类
 */
public class FeedBannerAd implements Ad {
    public static final int TYPE_FEED_AD = 0;
    public static final int TYPE_FEED_INTERSTITIAL_AD = 1;
    public static final int TYPE_FEED_SPECIAL_AD_PLAN_A = 2;
    public static final int TYPE_FEED_SPECIAL_AD_PLAN_B = 3;
    public static final int TYPE_FEED_SPECIAL_AD_PLAN_C = 4;
    public static final int TYPE_FEED_SPECIAL_AD_PLAN_D = 5;

    /**
     * Cleared before each load, show and destroy, and read by isLoaded(). Nothing in this class
     * sets it to true; the flag is handed to the listener built by FeedAd.setsLoaded.
     */
    private final AtomicBoolean isLoaded = new AtomicBoolean();
    private int type;
    /**
     * The feed ad this banner is shown through.
     */
    private final FeedAd mFeedAd = new FeedAd();

    /**
     * 设置广告类型。
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup container, String placementId, AdLoadListener listener) {
        // Cleared before the new load starts, so isLoaded() does not report an earlier ad while
        // this load is pending.
        isLoaded.set(false);
        mFeedAd.loadAd(activity, container, placementId, FeedAd.setsLoaded(isLoaded, listener));
    }

    @Override
    public void loadAndShowAd(Activity activity, String sceneId, ViewGroup container, AdLoadListener listener, AdShowListener showListener) {
        // sceneId is passed in the placementId position, so the scene id selects the ad unit for
        // this load.
        loadAd(activity, container, sceneId, new FeedBannerAdLoadListener(this, listener, activity, container, showListener));
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, AdShowListener listener) {
        // A show uses up the loaded ad, so isLoaded() stays false until another load.
        isLoaded.set(false);
        mFeedAd.showAd(activity, container, listener);
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, String sceneId, AdShowListener listener) {
        isLoaded.set(false);
        mFeedAd.showAd(activity, container, sceneId, listener);
    }

    @Override
    public boolean isLoaded() {
        return isLoaded.get();
    }

    @Override
    public void destroy() {
        isLoaded.set(false);
        mFeedAd.destroy();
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
