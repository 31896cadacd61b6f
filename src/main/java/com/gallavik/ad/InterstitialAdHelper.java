/*
 * Drives the common interstitial through one shared FullscreenVideoAd, with the same load gates
 * and retry as the half-screen helper. showAd stores its arguments in static fields so that a show
 * requested before the ad loads can be replayed from onLoaded. adCallBackFlag records the outcome
 * for outside readers. InterConfig's check-load type chooses between showing mAd directly with
 * InterShowListener (0) and opening InterstitialActivity with the stored arguments (any other
 * value).
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.Constants;
import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.InterConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 插屏广告AdHelper
 */
public class InterstitialAdHelper {

    private static final String TAG = "InterstitialAdHelper.";
    static FullscreenVideoAd mAd;
    static final AtomicBoolean isLoaded = new AtomicBoolean();
    private static long mAdLoadingTime;
    static boolean mNeedShow = false;
    public static int TYPE_SPOT = 0;
    public static int TYPE_TIMER = 1;
    /**
     * Outcome codes set in this code: 0 at the start of each showAd, 1 when a load finishes with
     * no pending show, 2 after close or reward, and 3 for a final load failure, a blocking ad, no
     * activity or a show error.
     */
    public static int adCallBackFlag = 0;
    private static long firstShowTime = 0;
    public static int showMaxLoadNum = 1;
    private static int showLoadNum = 0;

    /**
     * 这五个静态数据为接口传参
     */
    public static int mType;
    public static boolean mIsMore;
    public static String mJson;
    public static String mEventName;
    public static String mEventValue;

    public static void loadAd() {
        // A call that requests nothing clears the requesting flag that showAd set, so a later
        // showAd may request again.
        if (!AdConfig.getIsOpen()) {
            InterConfig.setIsRequesting(false);
            return;
        }

        if (!Constants.AD_ENABLED) {
            return;
        }
        int interval = AdConfig.getRequestAdInterval();
        if (interval > 0 && System.currentTimeMillis() - firstShowTime > interval) {
            // Uses InterConfig.getIsCanCover where the half-screen helper uses getIsCanNotCover.
            if (AdUtils.otherAdIsShow(InterConfig.getIsCanCover())) {
                InterConfig.setIsRequesting(false);
                return;
            }
        }

        LogUtils.d(TAG + "loadAd,mAd=" + mAd + ",isLoaded=" + isLoaded);
        if (mAd == null) {
            mAd = new FullscreenVideoAd();
        }
        if (isLoaded.get()) {
            InterConfig.setIsRequesting(false);
            return;
        }

        XlabHelper.onEventCustom(AdConstants.AD_FULLSCREEN_11_REQUEST, AdConstants.PARA_AD_TAG, AdConstants.INTERSTITIAL);

        mAdLoadingTime = System.currentTimeMillis();
        mAd.loadAd(Xlab.getActivity(), null, Constants.AD_ID_INTERSTITIAL_COMMON_GROMORE, new AdLoadListener() {
            @Override
            public void onLoaded() {
                showLoadNum = 0;
                long finishTime = System.currentTimeMillis();
                LogUtils.d(TAG + "loadAd onLoaded,FinishTime=" + finishTime + ",LoadDuration=" + (finishTime - mAdLoadingTime) / 1000);
                isLoaded.set(true);
                InterConfig.setIsRequesting(false);
                XlabHelper.onEventCustom(AdConstants.AD_FULLSCREEN_12_FILL_SUCCESS);
                if (mNeedShow) {
                    LogUtils.d(TAG + "mNeedShow,start showAd");
                    // Replays the arguments stored by the showAd call that started the load.
                    showAd(mIsMore, mJson, mType, mEventName, mEventValue);
                } else {
                    adCallBackFlag = 1;
                }
            }

            @Override
            public void onError(String e) {
                isLoaded.set(false);
                InterConfig.setIsRequesting(false);
                long finishTime = System.currentTimeMillis();
                LogUtils.d(TAG + "loadAd onError,FinishTime=" + finishTime + ",LoadDuration=" + (finishTime - mAdLoadingTime) / 1000 + ",e=" + e);
                XlabHelper.onEventCustom(AdConstants.AD_FULLSCREEN_15_FILL_FAIL, "AD_PARA_MSG", e);
                // One retry after 1 s keeps mNeedShow; a second failure sets adCallBackFlag to 3.
                if (showLoadNum < showMaxLoadNum) {
                    showLoadNum += 1;
                    ThreadUtils.runOnUiThreadDelayed(() -> loadAd(mNeedShow), 1000);
                } else {
                    showLoadNum = 0;
                    adCallBackFlag = 3;
                }
            }

            @Override
            public void onTimeout() {
                isLoaded.set(false);
                InterConfig.setIsRequesting(false);
                LogUtils.d(TAG + "loadAd onTimeout");
                XlabHelper.onEventCustom(AdConstants.AD_FULLSCREEN_15_FILL_FAIL, "AD_PARA_MSG", "timeout");
            }
        });

    }


    public static boolean isAdLoaded() {
        int checkLoadType = InterConfig.getCheckLoadType();
        // Type 1 also requires mAd to report ready; any other type trusts only this helper's flag.
        if (checkLoadType == 1) {
            return mAd != null && mAd.isLoaded() && isLoaded.get();
        } else {
            return isLoaded.get();
        }
    }

    public static void loadAd(boolean needShow) {
        mNeedShow = needShow;
        loadAd();
    }

    public static void showAd(boolean showMore) {
        showAd(showMore, "", TYPE_SPOT, "", "");
    }

    public static void showAd(boolean showMore, int type) {
        showAd(showMore, "", type, "", "");
    }

    public static void showAd(boolean showMore, int type, String eventName, String eventValue) {
        showAd(showMore, "", type, eventName, eventValue);
    }

    public static void showAd(boolean showMore, String json, int type, String eventName, String eventValue) {
        // Stored before anything else so that a deferred show from onLoaded uses this call's
        // arguments.
        mType = type;
        mIsMore = showMore;
        mJson = json;
        mEventName = eventName;
        mEventValue = eventValue;

        ADShowWatch.adWatchCheck();
        adCallBackFlag = 0;

        if (!isAdLoaded()) {
            LogUtils.d(TAG + "showAd ad is not ready,needShow:" + mNeedShow + ",isRequesting:"
                    + InterConfig.getIsRequesting());
            if (Constants.AD_ENABLED && !InterConfig.getIsRequesting()) {
                // requesting ad
                LogUtils.d(TAG + "requesting ad");
                mNeedShow = true;
                InterConfig.setIsRequesting(true);

                loadAd();
            }
            return;
        }
        mNeedShow = false;

        int checkLoadType = InterConfig.getCheckLoadType();
        // The showing check applies only to type 0; other types rely on InterstitialActivity.
        if (checkLoadType == 0) {
            if (InterConfig.getIsShowing()) {
                LogUtils.d(TAG + "showAd,ad is showing");
                return;
            }
        }

        if (AdUtils.otherAdIsShow(InterConfig.getIsCanCover())) {
            // A blocking ad fails the call at once instead of waiting.
            adCallBackFlag = 3;
            return;
        }

        if (type == TYPE_TIMER) {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                showFullscreenVideoAd(type, showMore, json, eventName, eventValue);
            }, AdConfig.getShowDelayedTime());
        } else {
            showFullscreenVideoAd(type, showMore, json, eventName, eventValue);
        }
    }

    private static void showFullscreenVideoAd(final int type, boolean showMore, String json, String eventName, String eventValue) {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (null != currentActivity) {


            int checkLoadType = InterConfig.getCheckLoadType();
            // Type 0 re-checks the showing flag, because a TYPE_TIMER show arrives here after a
            // delay.
            if (checkLoadType == 0) {
                if (InterConfig.getIsShowing()) {
                    return;
                }
                if (mAd == null) {
                    mAd = new FullscreenVideoAd();
                }
            }

            XlabHelper.onEventCustom(AdConstants.AD_FULLSCREEN_13_SHOW_REQUEST);

            if (checkLoadType == 0) {
                mAd.showAd(currentActivity, null, new InterShowListener());
            } else {
                // Other types hand off to InterstitialActivity with the call's arguments; no
                // InterShowListener is attached on this path.
                InterstitialActivity.startInterstitialActivity(currentActivity, showMore, json, eventName, eventValue);
            }

            // TYPE_SPOT always records the show; other types record it only when isCanShow2TwoGame
            // passes and stores the time.
            if (type == TYPE_SPOT || isCanShow2TwoGame()) {
                //广告开始展示就停止loadAd
                mNeedShow = false;
                firstShowTime = System.currentTimeMillis();
            }
        } else {
            LogUtils.e(TAG + "showFullscreenVideoAd is null.");
            // With no foreground activity nothing is shown and the outcome is marked as failed.
            adCallBackFlag = 3;
        }
    }

    /**
     * 距上次记录超过间隔时返回true并记录当前时间
     */
    private static boolean isCanShow2TwoGame() {
        long currentTime = System.currentTimeMillis();
        long time = 0;
        try {
            // Reads the key shared with HalfInterstitialAdHelper; a missing or unparsable value
            // counts as 0, so the check passes.
            time = Long.parseLong(SPUtils.getString(Constants.SP_IS_COUNT_TIMER, "0"));
        } catch (Exception e) {
            LogUtils.d(TAG + "isCanShow2TwoGame exception=" + e);
            time = 0;
        }
        // Compared with INTER_TIME; the current time is stored only when the gap reaches the
        // threshold.
        if ((currentTime - time) < Constants.INTER_TIME) {
            return false;
        } else {
            SPUtils.put(Constants.SP_IS_COUNT_TIMER, String.valueOf(currentTime));
            return true;
        }
    }


}
