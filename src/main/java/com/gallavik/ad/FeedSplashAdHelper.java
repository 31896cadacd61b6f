/*
 * Loads one splash-category FeedAd into a shared off-screen container and later shows it over the
 * ad-host activity, then moves the app on to the activity named through setGotoActivity. loadAd
 * must run first, because it creates mAd and FeedSplashShowTask calls mAd.showAd without creating
 * one. showAd picks the placement and the countdown (endTime), then posts a FeedSplashShowTask 600
 * ms later. The task's show callbacks call gotoActivity, which leaves at once or after endTime
 * seconds. mAd, isLoaded, mAdLoading, endTime and activityName are static and shared by every
 * caller and by the show task.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Constants;
import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.internal.ActivityTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedSplashAdHelper {

    private static final String TAG = "FeedSplashAdHelper.";
    /**
     * Claimed by loadAd with compareAndSet, so only one request is in flight at a time; every load
     * callback and the already-loaded path release it.
     */
    static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * Built once from the application context and passed to every FeedAd.loadAd; if its layout
     * params have a positive width and height, showAd reuses that size for the shown layout.
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    static final AtomicBoolean isLoaded = new AtomicBoolean();
    private static String activityName;
    /**
     * Seconds that gotoActivity(true) waits before leaving; showAd sets it to 3 for TYPE_SPOT or
     * to timeRoot for TYPE_TIMER, and any other type keeps the previous value.
     */
    private static int endTime = 3;
    public static int TYPE_SPOT = 0;
    public static int TYPE_TIMER = 1;
    /**
     * Load attempts since the last success; for example, the first call makes it 1 and an error
     * retries (1 < 2), the retry makes it 2 and a second error resets it to 0 with no further
     * retry.
     */
    private static int maxLoadNum = 0;

    public static void setGotoActivity(String name) {
        activityName = name;
    }

    /**
     * 启动页广告显示后，进入游戏画面
     */
    static void gotoActivity(boolean fromShow) {
        LogUtils.d(TAG + "gotoActivity " + fromShow);
        try {
            if (fromShow) {
                // After a show, leaving is delayed by endTime seconds; for example, endTime 5
                // gives 5000 ms, and the delayed jump comes back here to be caught as well. The close,
                // error and no-activity paths leave at once, and the delayed jump is then skipped.
                Activity splash = ActivityLifecycleTracker.getCurrentActivity();
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    if (splash == null || !splash.isFinishing()) {
                        gotoActivity(false);
                    }
                }, endTime*1000L);
            } else {
                ActivityTracker.gotoGame(ActivityLifecycleTracker.getCurrentActivity(), activityName);
            }
        } catch (Exception e) {
            LogUtils.d(TAG + "gotoActivity error,e=" + e);
        }
    }

    static FeedAd mAd;

    /**
     * Needs both the helper flag and FeedAd's own state; hideAd and the show task's onShown clear
     * the flag even while mAd still exists.
     */
    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    public static void loadAd() {
        // Sets mAdLoading; a call made while a load is still running requests nothing.
        boolean canLoad = mAdLoading.compareAndSet(false, true);
        LogUtils.d(TAG + "loadAd,mAd=" + mAd + ",isLoaded=" + isLoaded + ", canLoad=" + canLoad);
        // Created lazily and again after hideAd has set mAd to null, so a later show always has an
        // object to call.
        if (mAd == null) {
            mAd = new FeedAd(FeedAd.CAT_SPLASH);
        }
        // Releases mAdLoading even when this call did not claim it, since nothing needs loading.
        if (isLoaded.get()) {
            LogUtils.d(TAG + "loadAd is loaded");
            mAdLoading.set(false);
            return;
        }
        if (!canLoad) {
            return;
        }
        // Counted before the request, so onError sees the number of attempts including this one.
        maxLoadNum += 1;
        mAd.loadAd(Xlab.getActivity(), mContainer, Constants.AD_ID_SPLASH, new AdLoadListener() {
            @Override
            public void onLoaded() {
                maxLoadNum = 0;
                LogUtils.d(TAG + "loadAd onLoaded");
                isLoaded.set(true);
                mAdLoading.set(false);
            }

            @Override
            public void onError(String e) {
                isLoaded.set(false);
                mAdLoading.set(false);
                LogUtils.d(TAG + "loadAd onError,e=" + e);
                // A retry goes through loadAd 5 s later and must claim mAdLoading again, which
                // onError has just released.
                if (maxLoadNum < 2) {
                    ThreadUtils.runOnUiThreadDelayed(() -> loadAd(), 5000);
                } else {
                    maxLoadNum = 0;
                }
            }

            @Override
            public void onTimeout() {
                // A timeout neither retries nor resets maxLoadNum, so it still counts toward the
                // two-attempt limit of the next error.
                isLoaded.set(false);
                mAdLoading.set(false);
                LogUtils.d(TAG + "loadAd onTimeout");
            }
        });
    }

    /**
     * 广告隐藏
     */
    public static void hideAd() {
        // Destroying and nulling mAd makes the next loadAd build a fresh FeedAd.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        isLoaded.set(false);
    }

    private static void finishADActivity(Activity currentActivity) {
        if (currentActivity != null) {
            final String enterName = "com.gallavik.ui.AdBaseActivity2";
            if (currentActivity.getClass().getName().equals(enterName)) {
                currentActivity.finish();
            }
        }
    }

    /**
     * alignment 0 gives top-centre, 1 gives bottom-centre, and any other value gives centre;
     * margins are always 0 on this path.
     */
    public static void showAd(int type, int timeRoot, int alignment) {
        int gravity = Gravity.CENTER;

        if (alignment == 0) {
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (alignment == 1) {
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        LogUtils.d(TAG + "type=" + type + ",timeroot=" + timeRoot);
        if (type == TYPE_SPOT) {
            endTime = 3;
        } else if (type == TYPE_TIMER) {
            endTime = timeRoot;
        }

        showAd(gravity, 0, 0, type);
    }

    /**
     * For example, container params of 300×200 are reused, while MATCH_PARENT (-1) fails the > 0
     * test and falls back to MATCH_PARENT on both sides.
     */
    public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type) {
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        int layoutWidth, layoutHeight;
        if (lp != null && lp.width > 0 && lp.height > 0) {
            layoutWidth = lp.width;
            layoutHeight = lp.height;
        } else {
            layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight, gravity);
        layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        // The placement values are passed along so the task can call this method again with the
        // same values while it waits for the ad-host activity.
        ThreadUtils.runOnUiThreadDelayed(new FeedSplashShowTask(gravity, horizontalMargin, verticalMargin, type, layoutParams), 600);
    }

}
