/*
 * Drives the half-screen interstitial through one shared FullscreenVideoAd. loadAd requests an ad
 * only when the config is open, ads are enabled, nothing is already loaded, and (once the request
 * interval has passed since the last counted show) no other ad blocks it. showAd either starts a
 * load with mNeedShow set, so onLoaded shows it, or shows at once; it waits through waitAd while
 * another ad is on screen. The HalfInterConfig requesting and showing flags, this class's
 * isShowing, isLoaded and mNeedShow are shared with HalfInterShowListener, which clears them and
 * schedules a reload after close.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.Constants;
import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.HalfInterConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 半屏插屏广告AdHelper
 */
public class HalfInterstitialAdHelper {

    private static final String TAG = "HalfInterAdHelper.";
    /**
     * Created lazily by loadAd; showFullscreenVideoAd uses it without a null check, so a load has
     * to come first.
     */
    private static FullscreenVideoAd mAd;
    static final AtomicBoolean isLoaded = new AtomicBoolean();
    private static long mAdLoadingTime;
    /**
     * Set by showAd when it starts a request; onLoaded then calls showAd, and a shown ad clears
     * it.
     */
    static boolean mNeedShow = false;
    /**
     * Number of one-second waitAd polls done so far; the 50th poll gives up.
     */
    public static int waitMaxTime = 0;
    /**
     * Time of the last counted show, starting at 0; with a 30000 ms interval, the first loadAd
     * sees now − 0 > 30000, so the other-ad check applies at once.
     */
    private static long firstShowTime = 0;
    public static int TYPE_SPOT = 0;
    public static int TYPE_TIMER = 1;
    /**
     * With a limit of 1, a failed load is retried once after 1 s, and a second failure reports to
     * ADShowWatch and resets the count.
     */
    public static int showMaxLoadNum = 1;
    private static int showLoadNum = 0;
    static boolean isShowing = false;

    public static void loadAd() {
        // A call that requests nothing clears the requesting flag that showAd set, so a later
        // showAd may request again.
        if (!AdConfig.getIsOpen()) {
            HalfInterConfig.setIsRequesting(false);
            return;
        }

        if (!Constants.AD_ENABLED) {
            return;
        }
        int interval = AdConfig.getRequestAdInterval();
        // For example, with a 60000 ms interval and the last show 20 s ago, 20000 > 60000 is
        // false, so the other-ad check is skipped and the load goes ahead.
        if (interval > 0 && System.currentTimeMillis() - firstShowTime > interval) {
            if (AdUtils.otherAdIsShow(HalfInterConfig.getIsCanNotCover())) {
                HalfInterConfig.setIsRequesting(false);
                return;
            }
        }

        LogUtils.d("HI.loadAd,mAd=" + mAd + ",isLoaded=" + isLoaded);
        if (mAd == null) {
            mAd = new FullscreenVideoAd();
        }
        // An ad that is already loaded needs no request; only the requesting flag is cleared.
        if (isLoaded.get()) {
            LogUtils.d(TAG + "loadAd,ad is loaded,isShowing=" + isShowing);
            HalfInterConfig.setIsRequesting(false);
            return;
        }
        XlabHelper.onEventCustom(AdConstants.AD_HALFSCREEN_11_REQUEST,
                AdConstants.PARA_AD_TAG, AdConstants.HALF_INTERSTITIAL);

        mAdLoadingTime = System.currentTimeMillis();
        mAd.loadAd(Xlab.getActivity(), null, Constants.AD_ID_INTERSTITIAL_HALFTIME_GROMORE, new AdLoadListener() {
            @Override
            public void onLoaded() {
                showLoadNum = 0;
                long finishTime = System.currentTimeMillis();
                // The duration is in whole seconds by integer division, so 2500 ms logs as 2.
                LogUtils.d(TAG + "loadAd onLoaded,FinishTime=" + finishTime + ",LoadDuration=" + (finishTime - mAdLoadingTime) / 1000);
                isLoaded.set(true);
                HalfInterConfig.setIsRequesting(false);
                XlabHelper.onEventCustom(AdConstants.AD_HALFSCREEN_12_FILL_SUCCESS);
                if (mNeedShow) {
                    LogUtils.d(TAG + "mNeedShow,start showAd");
                    // Always shows as TYPE_SPOT; the type of the showAd call that started the load
                    // is not kept.
                    showAd(false);
                }
            }

            @Override
            public void onError(String e) {
                isLoaded.set(false);
                HalfInterConfig.setIsRequesting(false);
                long finishTime = System.currentTimeMillis();
                LogUtils.d(TAG + "loadAd onError,FinishTime=" + finishTime + ",LoadDuration=" + (finishTime - mAdLoadingTime) / 1000 + ",e=" + e);
                XlabHelper.onEventCustom(AdConstants.AD_HALFSCREEN_15_FILL_FAIL, "AD_PARA_MSG", e);
                if (showLoadNum < showMaxLoadNum) {
                    showLoadNum += 1;
                    // Goes through loadAd(mNeedShow), so a pending show stays pending across the
                    // retry.
                    ThreadUtils.runOnUiThreadDelayed(() -> loadAd(mNeedShow), 1000);
                } else {
                    showLoadNum = 0;
                    ADShowWatch.onWatchLoadSucceed(false);
                }
            }

            @Override
            public void onTimeout() {
                // A timeout does not retry and does not reset showLoadNum.
                isLoaded.set(false);
                HalfInterConfig.setIsRequesting(false);
                LogUtils.d(TAG + "loadAd onTimeout");
                XlabHelper.onEventCustom(AdConstants.AD_HALFSCREEN_15_FILL_FAIL, "AD_PARA_MSG", "timeout");
            }
        });

    }


    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    public static void loadAd(boolean needShow) {
        mNeedShow = needShow;
        loadAd();
    }

    public static void showAd(boolean showMore) {
        showAd(showMore, TYPE_SPOT);
    }

    /**
     * ADShowWatch is checked first, then loading, showing and other-ad state, in that order.
     */
    public static void showAd(boolean showMore, int type) {
        ADShowWatch.adWatchCheck();
        if (!isAdLoaded()) {
            LogUtils.d(TAG + "showAd ad is not ready,needShow:" + mNeedShow + ",isRequesting:"
                    + HalfInterConfig.getIsRequesting());
            // Only the call that starts a request sets mNeedShow; while a request is running,
            // later calls just return.
            if (Constants.AD_ENABLED && !HalfInterConfig.getIsRequesting()) {
                // requesting ad
                LogUtils.d(TAG + "requesting ad");
                mNeedShow = true;
                HalfInterConfig.setIsRequesting(true);

                loadAd();
            }
            return;
        }
        mNeedShow = false;
           // Refuses while either the config flag or the helper's own flag reports a show in
           // progress.
           if (HalfInterConfig.getIsShowing() || isShowing) {
               LogUtils.d(TAG + "showAd,ad is showing");
               return;
           }

        if (AdUtils.otherAdIsShow(HalfInterConfig.getIsCanNotCover())) {
            // Unlike the full interstitial, a blocking ad causes polling rather than a failure.
            waitAd(showMore, type);
            return;
        }

        // TYPE_TIMER shows after the configured delay; every other type shows at once.
        if (type == TYPE_TIMER) {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                showFullscreenVideoAd(type);
            }, AdConfig.getShowDelayedTime());
        } else {
            showFullscreenVideoAd(type);
        }
    }

    /**
     * Polls once a second, up to 50 times (about 50 s), for the Unity activity to be in front with
     * no blocking ad, and then calls showAd again so that every check runs afresh.
     */
    private static void waitAd(boolean showMore, int type) {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity != null
                && currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())
                && !AdUtils.otherAdIsShow(HalfInterConfig.getIsCanNotCover())) {
            //最终成功
            waitMaxTime = 0;
            // Posted 1 ms later so that showAd runs as a new UI-thread task rather than inside
            // this one.
            ThreadUtils.runOnUiThreadDelayed(() -> {
                showAd(showMore, type);
            }, 1);
        } else {
            if (waitMaxTime < 50) {
                waitMaxTime += 1;
                //定时
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    waitAd(showMore, type);
                }, 1000);
            } else {
                // After giving up, the counter resets 1100 ms later; a waitAd call before then
                // finds it still at 50, gives up at once and schedules another reset.
                ThreadUtils.runOnUiThreadDelayed(() -> {
                  waitMaxTime = 0;
                }, 1100);

                //最终失败
                LogUtils.d(TAG + "waitAd timeout,currentActivity is " + currentActivity
                        + ",getUnityActivityName is " + AppUtils.getUnityActivityName());
            }
        }
    }

    private static void showFullscreenVideoAd(final int type) {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (null != currentActivity) {
            // Outside the Unity activity nothing is shown and no flag changes.
            if (currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
                if (HalfInterConfig.getIsShowing()) {
                    return;
                }
                XlabHelper.onEventCustom(AdConstants.AD_HALFSCREEN_13_SHOW_REQUEST);

                mAd.showAd(currentActivity, null, new HalfInterShowListener());
                // TYPE_SPOT always records the show; for other types isCanShow2TwoGame runs, and
                // the show is recorded only when it returns true.
                if (type == TYPE_SPOT || isCanShow2TwoGame()) {
                    //广告开始展示就停止loadAd
                    mNeedShow = false;
                    firstShowTime = System.currentTimeMillis();
                }
            }
        } else {
            LogUtils.e(TAG + "showFullscreenVideoAd is null.");
        }
    }

    /**
     * 距上次记录超过间隔时返回true并记录当前时间
     */
    private static boolean isCanShow2TwoGame() {
        // Shares the SP_IS_COUNT_TIMER key with InterstitialAdHelper's version, so a recorded time
        // from either helper affects both.
        long currentTime = System.currentTimeMillis();
        long time = 0;
        try {
            time = Long.parseLong(SPUtils.getString(Constants.SP_IS_COUNT_TIMER, "0"));
        } catch (Exception e) {
            LogUtils.d(TAG + "isCanShow2TwoGame exception=" + e);
            time = 0;
        }
        // For example, if the stored time is 10 s old and HALF_INTER_TIME is larger, the method
        // returns false and the stored time stays unchanged.
        if ((currentTime - time) < Constants.HALF_INTER_TIME) {
            return false;
        } else {
            SPUtils.put(Constants.SP_IS_COUNT_TIMER, String.valueOf(currentTime));
            return true;
        }
    }


}
