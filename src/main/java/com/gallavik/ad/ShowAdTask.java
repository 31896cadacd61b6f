/*
 * Runnable posted by FeedAdHelper5.showAd after it starts AdBaseActivity. It carries that show's
 * placement arguments and, once the ad activity is current, attaches the shared container with
 * params from setmAdUI and starts the display. If another activity is current, it asks for a new
 * show 600 ms later without a layout string; with no activity it only logs.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.XlabHelper;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

class
ShowAdTask implements Runnable{
    final int gravity;
    final int horizontalMargin;
    final int verticalMargin;
    final String paras;
    final int type;

    ShowAdTask(final int gravity, final int horizontalMargin, final int verticalMargin, final int type,
            final String paras) {
        this.gravity = gravity;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.type = type;
        this.paras = paras;
    }

    @Override
    public
    void run() {
        final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity != null){
            LogUtils.d("FeedNativeAdHelper.currentActivity=" + currentActivity);
            if (!currentActivity.getClass().getName().equals("com.gallavik.ui.AdBaseActivity")){
                ThreadUtils.runOnUiThreadDelayed(() -> FeedAdHelper5.showAd(gravity,horizontalMargin,verticalMargin,type), 600);
                return;
            }
            // The container may still belong to an earlier activity, and a view that has a parent
            // cannot be added again.
            if (FeedAdHelper5.mContainer.getParent() != null) {
                LogUtils.d("FeedNativeAdHelper.show. ad,clean Container parent child");
                ((ViewGroup) FeedAdHelper5.mContainer.getParent()).removeView(FeedAdHelper5.mContainer);
            }
            // setmAdUI must run before the container is added, because it attaches the cover
            // first.
            final FrameLayout.LayoutParams mAdParams = FeedAdHelper5.setmAdUI(currentActivity);
            XlabHelper.onEventCustom("AD_FEED_NATIVE_12_SHOW");
            currentActivity.addContentView(FeedAdHelper5.mContainer, mAdParams);
            FeedAdHelper5.mAdShowAd(currentActivity, gravity, horizontalMargin, verticalMargin, type, paras, false);
        }else {
            LogUtils.d("FeedNativeAdHelper.currentActivity is null");
        }
    }

}
