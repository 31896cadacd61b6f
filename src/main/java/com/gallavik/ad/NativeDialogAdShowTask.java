/*
 * Shows the loaded dialog ad once AdBaseActivity is in front. If another activity is current, it
 * calls NativeDialogAdHelper.showAd again after 600; if none is current, it only logs. Inside the
 * ad activity it adds a new container with the given layout and passes the show results to the
 * helper, finishing the activity on close or error.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

class NativeDialogAdShowTask implements Runnable {
    /**
     * Kept so the retry can call showAd with the same arguments.
     */
    final int gravity;
    final int horizontalMargin;
    final int verticalMargin;
    final int type;
    final FrameLayout.LayoutParams layoutParams;

    NativeDialogAdShowTask(int gravity, int horizontalMargin, int verticalMargin, int type, FrameLayout.LayoutParams layoutParams) {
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
            LogUtils.d("currentActivity=" + currentActivity);
            if (!currentActivity.getClass().getName().equals("com.gallavik.ui.AdBaseActivity")) {
                // With a loaded ad, showAd starts AdBaseActivity again and posts a new task, so
                // this repeats until the ad activity is current.
                ThreadUtils.runOnUiThreadDelayed(() -> NativeDialogAdHelper.showAd(gravity, horizontalMargin, verticalMargin, type), 600);
            } else {
                LogUtils.d("Native dialog show ad");
                // A new container for each show, added to the ad activity's content instead of the
                // helper's shared mContainer.
                FrameLayout container = new FrameLayout(currentActivity);
                currentActivity.addContentView(container, layoutParams);
                NativeDialogAdHelper.mAd.showAd(currentActivity, container, new AdShowListener() {
                    @Override
                    public void onShown() {
                        LogUtils.d("Native dialog show. success");
                        NativeDialogAdHelper.isLoaded.set(false);
                        // Only TYPE_SPOT shows store their time under NATIVE_SHOW_TIME.
                        if (type == NativeDialogAdHelper.TYPE_SPOT) {
                            SPUtils.put("NATIVE_SHOW_TIME", System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onClose() {
                        LogUtils.d("Native dialog show. close");
                        // hideAd destroys the ad and schedules the next load before the activity
                        // is finished.
                        NativeDialogAdHelper.hideAd();
                        //关闭activity
                        NativeDialogAdHelper.finishADActivity(currentActivity);
                    }

                    @Override
                    public void onRewarded() {
                        LogUtils.d("Native dialog show. rewarded");
                    }

                    @Override
                    public void onError(String e) {
                        // On error the activity is closed but hideAd is not called, so no reload
                        // is scheduled from here. The ad no longer counts as loaded, so the next
                        // showAd loads a new one.
                        LogUtils.e("Native dialog show. error,e=" + e);
                        NativeDialogAdHelper.isLoaded.set(false);
                        //关闭activity
                        NativeDialogAdHelper.finishADActivity(currentActivity);
                    }

                });
            }
        } else {
            LogUtils.d("currentActivity is null");
        }
    }
}
