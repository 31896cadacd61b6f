/*
 * Delayed step of FeedDialogAdHelper.showAd. It shows only when AdBaseActivity is the tracked
 * activity: it adds a fresh container with the precomputed layout params and shows
 * FeedDialogAdHelper.mAd into it. The show callbacks update that helper's static flags and the
 * other ads through FeedAdHelper5. If another activity is current it calls showAd again after 600
 * ms; with no activity it logs and stops.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.gallavik.Constants;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

class ShowDialogAdRunnable implements Runnable {
    final int gravity;
    final int horizontalMargin;
    final int verticalMargin;
    final int type;
    final FrameLayout.LayoutParams layoutParams;
    /**
     * Captured when the runnable was built, when FeedDialogAdHelper had found AdBaseActivity
     * current. The callbacks finish this instance even if the tracked activity has changed.
     */
    final Activity currentActivity;

    ShowDialogAdRunnable(int gravity, int horizontalMargin,
                         int verticalMargin, int type,
                         FrameLayout.LayoutParams layoutParams, Activity currentActivity) {
        this.gravity = gravity;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.type = type;
        this.layoutParams = layoutParams;
        this.currentActivity = currentActivity;
    }

    @Override
    public void run() {
        Activity trackedActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (trackedActivity != null) {
            LogUtils.d("FeedDialogAdHelper.trackedActivity=" + trackedActivity);
            if (trackedActivity.getClass().getName().equals("com.gallavik.ui.AdBaseActivity")) {
                LogUtils.d("FeedDialogAdHelper.show ad,and " + Constants.PREF_CAN_SHOW_AD);


                // A new container is added for each show, separate from the helper's load
                // container.
                FrameLayout container = new FrameLayout(trackedActivity);
                trackedActivity.addContentView(container, layoutParams);
                FeedDialogAdHelper.mAd.showAd(trackedActivity, container, new AdShowListener() {
                    @Override
                    public void onShown() {
                        LogUtils.d("FeedDialogAdHelper.show.onShown");
                        // The ad is used up once shown, so isAdLoaded turns false.
                        FeedDialogAdHelper.isLoaded.set(false);
                        FeedDialogAdHelper.isShowing = true;
                        FeedDialogAdHelper.insertIsShowing = true;
                        // Only TYPE_SPOT shows update FEED_SHOW_TIME; timer and refresh shows
                        // leave it unchanged.
                        if (type == FeedDialogAdHelper.TYPE_SPOT) {
                            SPUtils.put("FEED_SHOW_TIME", System.currentTimeMillis());
                        }
                        // FeedAdHelper5's other ad is hidden while this one shows and restored in
                        // onClose.
                        FeedAdHelper5.hideOtherAd();
                    }

                    @Override
                    public void onClose() {
                        LogUtils.d("FeedDialogAdHelper.show.onClose");
                        FeedDialogAdHelper.isShowing = false;
                        FeedDialogAdHelper.insertIsShowing = false;
                        // hideAd destroys the ad and schedules the next load after the cool-down.
                        FeedDialogAdHelper.hideAd();
                        FeedAdHelper5.showOtherAd();
                        FeedDialogAdHelper.finishADActivity(currentActivity);
                    }

                    @Override
                    public void onRewarded() {
                        LogUtils.d("Feed dialog show.onRewarded");
                        // Finishes AdBaseActivity without calling hideAd, so no reload is
                        // scheduled from this callback.
                        FeedDialogAdHelper.isShowing = true;
                        FeedDialogAdHelper.finishADActivity(currentActivity);
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.d("FeedDialogAdHelper.show.onRewarded");
                        FeedDialogAdHelper.isShowing = false;
                        FeedDialogAdHelper.insertIsShowing = false;
                        FeedDialogAdHelper.finishADActivity(currentActivity);
                    }
                });
            } else {
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    // The retry goes through the four-argument showAd, so the scene id becomes the
                    // empty string.
                    FeedDialogAdHelper.showAd(gravity, horizontalMargin, verticalMargin, type);
                }, 600);
            }
        } else {
            LogUtils.d("FeedDialogAdHelper.trackedActivity is null");
        }
    }
}
