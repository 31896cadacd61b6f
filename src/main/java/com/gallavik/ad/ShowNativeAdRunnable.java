/*
 * Delayed step of FeedNativeAdHelper.showAd. Once AdBaseActivity is the tracked activity, it moves
 * the shared container into it with params from setmAdUI and starts the show through mAdShowAd.
 * Otherwise it calls showAd again after 600 ms, or logs and stops when no activity is tracked.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.XlabHelper;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

class ShowNativeAdRunnable implements Runnable {
    final String sceneId;
    final boolean isManual;

    ShowNativeAdRunnable(String sceneId, boolean isManual) {
        this.sceneId = sceneId;
        this.isManual = isManual;
    }

    @Override
    public void run() {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity != null) {
            LogUtils.d("FeedNativeAdHelper.currentActivity=" + currentActivity);
            if (!currentActivity.getClass().getName().equals("com.gallavik.ui.AdBaseActivity")) {
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    // The retry goes through the full showAd, so the loaded check and the Unity
                    // activity wait run again.
                    FeedNativeAdHelper.showAd(sceneId, isManual);
                }, 600);
                return;
            }

            // The shared container may still be attached to an earlier activity. A view takes only
            // one parent, so it is detached first.
            if (FeedNativeAdHelper.mContainer.getParent() != null) {
                LogUtils.d("FeedNativeAdHelper.show. ad,clean Container parent child");
                ((ViewGroup) FeedNativeAdHelper.mContainer.getParent()).removeView(FeedNativeAdHelper.mContainer);
            }
            // setmAdUI may attach the backdrop, and it runs before the container is added, so the
            // ad is added later and sits above the backdrop.
            FrameLayout.LayoutParams layoutParams = FeedNativeAdHelper.setmAdUI(currentActivity);
            XlabHelper.onEventCustom("AD_FEED_NATIVE_12_SHOW");
            currentActivity.addContentView(FeedNativeAdHelper.mContainer, layoutParams);
            FeedNativeAdHelper.mAdShowAd(currentActivity, sceneId, isManual);
        } else {
            LogUtils.d("FeedNativeAdHelper.currentActivity is null");
        }
    }
}
