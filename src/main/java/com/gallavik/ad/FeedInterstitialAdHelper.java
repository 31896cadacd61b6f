package com.gallavik.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static holder for the single interstitial feed ad. Other classes can only read mAd through
 * getAd.
 */
public class FeedInterstitialAdHelper {

    private static final String TAG = "FeedInterstitialAdHelper.";

    private static FeedAd mAd;
    static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    static final AtomicBoolean isLoaded = new AtomicBoolean();

    public static void loadAd() {


    }

    public static boolean isAdLoaded() {
        // True only when an ad exists, the ad reports loaded, and the helper flag is set as well.
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * 显示插屏。
     */
    public static void showAd() {

    }

    public static FeedAd getAd() {
        return mAd;
    }
}
