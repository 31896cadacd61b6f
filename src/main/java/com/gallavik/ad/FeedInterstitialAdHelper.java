/*
 * Keeps one interstitial-type feed ad preloaded and shows it centred over the current activity.
 * loadAd starts a load only when nothing is loaded and no load is running. showAd falls back to
 * loadAd when the ad is not ready. Closing drops the ad and schedules a new load after the
 * cool-down, so the cycle of load, show, close and reload repeats. The single container moves
 * between activities and is detached from its old parent before each add.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Xlab;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedInterstitialAdHelper {

    private static final String TAG = "FeedInterstitialAdHelper.";

    private static FeedAd mAd;
    static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    static final AtomicBoolean isLoaded = new AtomicBoolean();

    public static void loadAd() {
        // The ready check and the compareAndSet on the loading flag together allow only one load
        // at a time and none while an ad is ready.
        if (isAdLoaded() || !mAdLoading.compareAndSet(false, true)) {
            return;
        }
        mAd = new FeedAd();
        // The type is set before loadAd is called on the new ad.
        mAd.setType(FeedAd.TYPE_FEED_INTERSTITIAL_AD);
        mAd.loadAd(Xlab.getActivity(), mContainer, Config.AD_ID_FEED_ARR[0], new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            @Override
            public void onTimeout() {
                LogUtils.e(TAG + "load.timeout");
                mAdLoading.set(false);
            }

            @Override
            public void onError(String error) {
                LogUtils.e(TAG + "load.error,e=" + error);
                mAdLoading.set(false);
                isLoaded.set(false);
            }
        });
    }

    /**
     * A view can have only one parent, so detaching first lets addContentView attach it to the new
     * activity without Android throwing.
     */
    private static void removeContainer() {
        if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
    }

    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * 显示插屏。
     */
    public static void showAd() {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null || !isAdLoaded()) {
            LogUtils.d(TAG + "show.not ready");
            loadAd();
            return;
        }
        removeContainer();
        currentActivity.addContentView(mContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mAd.showAd(currentActivity, mContainer, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d(TAG + "show.onShown");
                // From here isAdLoaded is false, so a later showAd call starts a new load instead
                // of showing this ad again.
                isLoaded.set(false);
            }

            @Override
            public void onClose() {
                LogUtils.d(TAG + "show.onClose");
                removeContainer();
                // The reference is dropped and the next load is delayed by getLoadAgainCD.
                mAd = null;
                ThreadUtils.runOnUiThreadDelayed(FeedInterstitialAdHelper::loadAd, AdConfig.getLoadAgainCD());
            }

            @Override
            public void onRewarded() {
                LogUtils.d(TAG + "show.onRewarded");
            }

            @Override
            public void onError(String error) {
                LogUtils.e(TAG + "show.onError " + error);
                // No reload is scheduled here; the next loadAd or showAd call starts one.
                isLoaded.set(false);
                removeContainer();
            }
        });
    }

    public static FeedAd getAd() {
        return mAd;
    }
}
