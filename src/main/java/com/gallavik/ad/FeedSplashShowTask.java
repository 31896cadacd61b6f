/*
 * Runnable that shows the loaded splash ad once the foreground activity is the ad-host activity,
 * and reschedules itself through FeedSplashAdHelper.showAd until then. Each show callback routes
 * back to FeedSplashAdHelper.gotoActivity, and when no activity is known it leaves at once.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.gallavik.Constants;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

class FeedSplashShowTask implements Runnable {
    FeedSplashShowTask(int gravity, int horizontalMargin, int verticalMargin,
            int type, FrameLayout.LayoutParams layoutParams) {

        this.gravity = gravity;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.type = type;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity != null) {
            LogUtils.d("FeedSplashAdHelper.currentActivity=" + currentActivity);
            // Matches on the exact class name, so a subclass of the host activity counts as not on
            // the ad page.
            final String enterName = "com.gallavik.ui.AdBaseActivity2";

            // 不在广告页时稍后重试
            if (!currentActivity.getClass().getName().equals(enterName)) {
                // Each retry waits 600 ms here plus another 600 ms inside showAd, so the check
                // repeats about every 1200 ms with no limit on the count.
                ThreadUtils.runOnUiThreadDelayed(
                        () -> FeedSplashAdHelper.showAd(
                                gravity, horizontalMargin, verticalMargin, type),600);
                return;
            }

            LogUtils.d("FeedSplashAdHelper.show ad,and " + Constants.PREF_CAN_SHOW_AD);
            // A new FrameLayout is added on top of the activity content with the computed params,
            // giving the ad its own layer.
            FrameLayout layout = new FrameLayout(currentActivity);
            currentActivity.addContentView(layout, layoutParams);
            // Relies on mAd having been created by FeedSplashAdHelper.loadAd.
            FeedSplashAdHelper.mAd.showAd(currentActivity, layout, new AdShowListener() {
                @Override
                public void onShown() {
                    LogUtils.d("FeedSplashAdHelper.onShown");
                    // Clears the flag so isAdLoaded reports false once the ad has been displayed.
                    FeedSplashAdHelper.isLoaded.set(false);
                    FeedSplashAdHelper.gotoActivity(true);
                }

                @Override
                public void onClose() {
                    LogUtils.d("FeedSplashAdHelper.onClose");
                    // Leaves at once and then destroys the ad; the delayed jump that onShown
                    // scheduled is skipped if this activity is finishing by then.
                    FeedSplashAdHelper.gotoActivity(false);
                    FeedSplashAdHelper.hideAd();
                }

                @Override
                public void onRewarded() {
                    LogUtils.d("FeedSplashAdHelper.onRewarded");
                }

                @Override
                public void onError(String e) {
                    LogUtils.e("FeedSplashAdHelper.onError" + e);
                    FeedSplashAdHelper.gotoActivity(false);
                }
            });
        } else {
            LogUtils.d("FeedSplashAdHelper.currentActivity is null");
            FeedSplashAdHelper.gotoActivity(false);
        }
    }

    /**
     * Kept so that a retry can rebuild the same placement through showAd.
     */
    final int gravity;
    final int horizontalMargin;
    final int verticalMargin;
    final int type;
    final FrameLayout.LayoutParams layoutParams;
}
