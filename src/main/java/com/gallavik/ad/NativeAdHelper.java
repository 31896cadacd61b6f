/*
 * Manages one app-wide native ad drawn over the game activity at given margins, with all state
 * kept in static fields. loadAd checks the config, the placement key and the showing state, then
 * creates a NativeAd that loads into the single shared mContainer. Failed or timed-out loads go to
 * tryLoadAgain, which calls loadAd again after a cooldown, up to a configured count. showAd takes
 * one of three paths: it shows right away, it waits through waitAd until the game activity is in
 * front and not covered, or it schedules a reload when nothing is loaded.
 * NativeAdHelperShowListener writes the show results back into these fields, and checkShowTimeout
 * marks a show as failed if no callback arrives.
 */
package com.gallavik.ad;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.R;
import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("StaticFieldLeak")
public class NativeAdHelper {
    private static final String TAG = "NativeAdHelper.";
    /**
     * Replaced by each TYPE_SPOT load and set to null by hideAd; showAd uses it only while
     * isLoaded is also true.
     */
    private static NativeAd mAd;
    /**
     * Built once on the application context and moved between activities by detaching it from its
     * old parent before each show.
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    /**
     * Package-private so NativeAdHelperShowListener can clear it when a show ends.
     */
    static final AtomicBoolean isLoaded = new AtomicBoolean();

    /**
     * 加载次数
     */
    private static int tryLoadNum = 0;
    /**
     * 等待展示的次数
     */
    public static int waitMaxTime = 0;
    /**
     * Start time of the latest load, used only to log how long a load ran before it timed out.
     */
    private static long mAdLoadingTime;
    /**
     * 第一次展示时间
     */
    private static long firstShowTime = 0;
    /**
     * 展示后广告是否已回调
     */
    static boolean isCallBack = false;
    /**
     * 第一次错误
     */
    static boolean isFirstError = true;
    /**
     * 展示类型
     */
    public static int TYPE_SPOT = 0;
    public static int TYPE_TIMER = 1;
    /**
     * 上一次的错误信息
     */
    static String lastMsg = "";
    /**
     * 展示时，加载次数
     */
    private static int showLoadNum = 0;
    /**
     * 展示时，最大加载次数
     */
    public static int showMaxLoadNum = 1;

    /**
     * 加载广告
     */
    public static void loadAd() {
        // The container size is only logged and passed on to retries; TYPE_SPOT makes the load
        // apply the showing and fragment checks.
        loadAd(true, tryLoadNum, mContainer.getWidth(), mContainer.getHeight(), TYPE_SPOT);
    }

    /**
     * 是否加载成功
     *
     * @return true ad已经加载成功
     */
    public static boolean isAdLoaded() {
        return isLoaded.get();
    }

    /**
     * 展示广告
     *
     * @param margin_left 左边距
     * @param margin_top  上边距
     * @param times       回调超时时间
     */
    public static void showAd(int margin_left, int margin_top, int times) {
        showAd(margin_left, margin_top, times, TYPE_SPOT);
    }

    /**
     * 展示广告
     *
     * @param margin_left 左边距
     * @param margin_top  上边距
     * @param times       回调超时时间
     * @param type        类型
     */
    public static void showAd(int margin_left, int margin_top, int times, int type) {
        LogUtils.d(TAG + "show.start");
        // A native ad already on screen blocks a second show.
        if (NativeConfig.getIsShowing()) {
            LogUtils.d(TAG + "show.faile.getIsShowing");
            return;
        }
        if (isAdLoaded() && mAd != null) {
            Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            //游戏界面不可见或被其他广告遮挡时，等待后再展示
            if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())
                    || AdUtils.otherAdIsShow(NativeConfig.getIsCanNotCover())) {
                // waitAd polls once a second and calls showAd again once the game activity is in
                // front and no covering ad is showing.
                waitAd(margin_left, margin_top, times, type);
                return;
            }
            LogUtils.d("NativeAdHelper.调用开始广告展示接口");

            // Cleared before checkShowTimeout is scheduled; any listener callback sets it back to
            // true, and that keeps the check from marking the show as failed.
            isCallBack = false;
            // A successful load resets tryLoadNum to 0, so this normally sets showLoadNum back to
            // 0 and re-enables the reload in the else branch.
            showLoadNum = tryLoadNum;
            // A times of 0 falls back to AdConfig.showingTime(); e.g. times 3000 schedules the
            // timeout check with a 3000 delay.
            long timeout = times == 0 ? AdConfig.showingTime() : times;
            ThreadUtils.runOnUiThreadDelayed(NativeAdHelper::checkShowTimeout, timeout);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.leftMargin = margin_left;
            lp.topMargin = margin_top;
            // A view can have only one parent, so the shared container is detached from its
            // earlier activity before addContentView.
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
            currentActivity.addContentView(mContainer, lp);
            mAd.showAd(currentActivity, mContainer, new NativeAdHelperShowListener());

        } else {
            // hideAd(false) clears any stale ad without scheduling a reload of its own; the reload
            // here is limited by showLoadNum.
            hideAd(false);
            // With showMaxLoadNum 1 and showLoadNum 0, one reload is scheduled after 1000 and
            // showLoadNum becomes 1, so later failed shows schedule none until the next show
            // attempt resets it.
            if (showLoadNum < showMaxLoadNum) {
                showLoadNum++;
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    loadAd(true, tryLoadNum, mContainer.getWidth(), mContainer.getHeight(), type);
                }, 1000);
            }

            // The failure event is sent once per cycle; isFirstError becomes true again when a
            // TYPE_SPOT load starts or a show succeeds.
            if (isFirstError) {
                isFirstError = false;
                lastMsg = NativeConfig.getNotPreloadShow();
                XlabHelper.onEventCustom("AD_NATIVE_14_SHOW_FAIL", "AD_PARA_MSG", lastMsg);
                LogUtils.d(TAG + ",广告没有加载好,lastMsg=" + lastMsg);
            }
        }
    }

    /**
     * Checks every 1000 for up to 50 tries; once the game activity is in front and not covered, it
     * resets the counter and calls showAd.
     */
    private static void waitAd(int margin_left, int margin_top, int times, int type) {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity != null) {
            if (currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
                if (!AdUtils.otherAdIsShow(NativeConfig.getIsCanNotCover())) {
                    //开始调用接口
                    NativeAdHelper.waitMaxTime = 0;
                    ThreadUtils.runOnUiThreadDelayed(() -> NativeAdHelper.showAd(margin_left, margin_top, times, type), 1);
                    return;
                }
            }
        }
        // waitMaxTime is shared by all pending waits; after 50 tries the show is dropped and the
        // counter returns to 0 after a 1100 delay.
        if (NativeAdHelper.waitMaxTime < 50) {
            NativeAdHelper.waitMaxTime = (NativeAdHelper.waitMaxTime + 1);
            ThreadUtils.runOnUiThreadDelayed(() -> waitAd(margin_left, margin_top, times, type), 1000);
        } else {
            ThreadUtils.runOnUiThreadDelayed(() -> NativeAdHelper.waitMaxTime = 0, 1100);
            LogUtils.d(TAG + "waitAd timeout,currentActivity is " + currentActivity + ",getUnityActivityName is " + AppUtils.getUnityActivityName());
        }
    }


    /**
     * 定时查看是否超时
     */
    private static void checkShowTimeout() {
        // If no show callback has arrived by the timeout, the ad is marked unloaded, the show time
        // is recorded, and the showing flag is cleared one showingTime later.
        if (!isCallBack) {
            isLoaded.set(false);
            NativeConfig.setShowTime(System.currentTimeMillis());
            XlabHelper.onEventCustom("AD_NATIVE_14_SHOW_FAIL", "AD_PARA_MSG", "调用展示广告后，回调返回超时");
            //展示超时
            ThreadUtils.runOnUiThreadDelayed(() -> NativeConfig.setIsShowing(false), AdConfig.showingTime());
        }
    }


    /**
     * 关闭广告，needload 为 true 时重新加载
     */
    public static void hideAd(boolean needload) {
        // mAd becomes null and an ad not yet shown no longer counts as loaded, so showAd falls
        // into its reload branch until a new load succeeds.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        isLoaded.set(false);
        // Clearing the showing flag lets the next showAd and TYPE_SPOT load pass their
        // getIsShowing checks.
        NativeConfig.setIsShowing(false);
        if (needload) {
            // The reload waits for the configured cooldown.
            ThreadUtils.runOnUiThreadDelayed(NativeAdHelper::loadAd, AdConfig.getLoadAgainCD());
        }
    }

    /**
     * 关闭广告，并自动刷新重新加载
     */
    public static void hideAd() {
        hideAd(true);
    }


    /**
     * 展示广告，隐藏其他广告
     */
    public static void hideOtherAd() {
        if (NativeConfig.isNeedHideBanner()) {//如果展示广告时需要隐藏其他广告，则
            //如果其他广告正在展示，则展示完原生广告再展示其他广告
            if (NativeConfig.getIsShowing() && !AdUtils.isPortrait()) {
                FeedAdHelper4.goneAd();
                BannerAdHelper.goneAd();
            }
        }
    }


    /**
     * 展示其他广告
     */
    public static void showOtherAd() {
        // Makes the feed and banner ads visible whenever hiding is configured, whether or not they
        // were hidden.
        if (NativeConfig.isNeedHideBanner()) {
            FeedAdHelper4.visibleAd();
            BannerAdHelper.visibleAd();
        }
    }

    public static void loadAd(boolean needLoad, int tryLoadNum, int rootWidth, int rootHeight, int type) {
        LogUtils.d(TAG + "loadAd");
        // An ad that is loaded but not yet shown is kept, so repeated calls do not replace it.
        if (isLoaded.get()) {

            return;
        }
        // With needLoad false only the log line above runs.
        if (needLoad) {
            Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (currentActivity == null) {
                return;
            }

            if (!Xlab.isConfigLoaded()) {
                LogUtils.d(TAG + "load.faile.configIsNotLoaded");
                return;
            }

            if (NativeConfig.getKey().isEmpty()) {
                LogUtils.d(TAG + "load.faile.getKey.isEmpty");
                return;
            }

            // Only TYPE_SPOT loads check the showing state and the fragment, destroy the previous
            // mAd and reset the error and show-time fields; TYPE_TIMER loads skip these steps.
            if (type == TYPE_SPOT) {
                if (NativeConfig.getIsShowing() || PromoSDK.isGamePlaying()) {
                    LogUtils.d(TAG + "load.faile.getIsShowing");
                    return;
                }
                // When isLoadOnly is set, a load also needs a fragment on top.
                if (NativeConfig.isLoadOnly() && ActivityLifecycleTracker.getTopFragment() == null) {
                    LogUtils.d(TAG + "load.faile.getExistFragment.isLoadOnly");
                    return;
                }

                if (mAd != null) {
                    mAd.destroy();
                    mAd = null;
                }

                isFirstError = true;
                firstShowTime = System.currentTimeMillis();
            }

            LogUtils.e("TT native.loadAd. load=" + needLoad + ",rootView=" + rootWidth + "x" + rootHeight
                    + ",tryLoadNum=" + tryLoadNum + ",MAX=" + AdConfig.getTryMaxLoad() + ",timeout=" + NativeConfig.getLoadTimeout() + "s");
            // Cleared so a later failure event carries only new messages.
            lastMsg = "";
            String placementId = NativeConfig.getKey();
            mAdLoadingTime = System.currentTimeMillis();
            mAd = new NativeAd();
            mAd.loadAd(currentActivity, mContainer, placementId, new AdLoadListener() {
                @Override
                public void onLoaded() {
                    LogUtils.d(TAG + "load.success.mAd=" + mAd);
                    NativeAdHelper.tryLoadNum = 0;
                    isLoaded.set(true);
                }

                @Override
                public void onTimeout() {
                    // A timeout or error that arrives after a success is ignored, so it cannot
                    // start a retry.
                    if (isLoaded.get()) {
                        LogUtils.d(TAG + "load.onTimeout,已经加载成功");
                        return;
                    }
                    LogUtils.d(TAG + "load.loadingTime.onTimeout=" + (System.currentTimeMillis() - mAdLoadingTime) / 1000);
                    XlabHelper.onEventCustom("AD_NATIVE_16_LOAD_TIMEOUT", "AD_PARA_MSG", "广告加载超时," + NativeConfig.getLoadTimeout() + "秒");
                    tryLoadAgain(needLoad, tryLoadNum, rootWidth, rootHeight, type);
                }

                @Override
                public void onError(String error) {
                    if (isLoaded.get()) {
                        LogUtils.d(TAG + "load.onError,已经加载成功");
                        return;
                    }

                    XlabHelper.onEventCustom("AD_NATIVE_01_LOAD_FAILE", "AD_PARA_MSG", Xlab.getContext().getString(R.string.ad_error) + tryLoadNum);
                    LogUtils.e(TAG + "load.error,msg=" + error);
                    tryLoadAgain(needLoad, tryLoadNum, rootWidth, rootHeight, type);
                }

            });
        }
    }

    /**
     * 重试加载
     *
     * @param needLoad
     * @param tryLoadNum
     * @param rootWidth
     * @param rootHeight
     * @param type
     */
    static void tryLoadAgain(boolean needLoad, final int tryLoadNum, int rootWidth, int rootHeight, int type) {
        // Retries only when needTry is 1 and the static counter is below getTryMaxLoad; e.g. with
        // a max of 3 the counter goes 1, 2, 3 and the fourth failure stops. The tryLoadNum
        // parameter is passed back unchanged and only shows up in logs and events.
        int needTry = AdConfig.getNeedTry();
        int maxLoadNum = AdConfig.getTryMaxLoad();
        int tryLoadCD = AdConfig.getTryLoadCD();
        if (needTry == 1 && NativeAdHelper.tryLoadNum < maxLoadNum) {
            NativeAdHelper.tryLoadNum = NativeAdHelper.tryLoadNum + 1;
            LogUtils.e(TAG + "load error.try load " + NativeAdHelper.tryLoadNum);
            ThreadUtils.runOnUiThreadDelayed(() -> {
                XlabHelper.onEventCustom("AD_NATIVE_01_CALL", "AD_PARA_MSG", "tryLoadAgain");
                loadAd(needLoad, tryLoadNum, rootWidth, rootHeight, type);
            }, tryLoadCD);
        }

    }

}
