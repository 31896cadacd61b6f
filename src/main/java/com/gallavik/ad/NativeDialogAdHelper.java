/*
 * Drives one native ad at a time through static state. When no ad is ready, showAd saves its
 * position and starts a load, and the load's onLoaded calls showAd again through isNeedShow. Once
 * an ad is loaded, showAd starts AdBaseActivity if it is not in front and posts a
 * NativeDialogAdShowTask after 600 to show the ad there. mAdLoading keeps loads from overlapping,
 * and hideAd destroys the ad and schedules the next load after the cooldown.
 */
package com.gallavik.ad;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows a native ad inside the separate activity com.gallavik.ui.AdBaseActivity. It loads on demand
 * when showAd is called before an ad is ready.
 */
@SuppressLint("StaticFieldLeak")
public class NativeDialogAdHelper {
    private static final String TAG = "NativeDialogAdHelper.";
    /**
     * Package-private so NativeDialogAdShowTask can show it.
     */
    static NativeAd mAd;
    //定位参数
    private static int mGravity, mHorizontalMargin, mVerticalMargin, mType;
    /**
     * True from the request until onLoaded, onTimeout or onError; while it is true loadAd returns
     * early.
     */
    static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    /**
     * Set on load success; cleared by hideAd and by the show task's onShown and onError.
     */
    static final AtomicBoolean isLoaded = new AtomicBoolean();
    //是否需要展示
    private static boolean isNeedShow = false;
    /**
     * 展示类型
     */
    public static int TYPE_SPOT = 0;
    public static int TYPE_TIMER = 1;
    /**
     * 重试加载次数
     */
    private static int maxLoadNum = 0;

    /**
     * 是否加载成功
     *
     * @return true ad已经加载成功
     */
    public static boolean isAdLoaded() {
        // All three must hold, including the ad's own flag, which NativeAd clears once the ad has
        // been shown.
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * 展示广告
     *
     * @param gravity          对齐方式
     * @param horizontalMargin 左边距
     * @param verticalMargin   上边距
     * @param type             类型
     */
    public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type) {
        LogUtils.d(TAG + "show.start,mAd=" + mAd);
        if (!isAdLoaded()) {
            //记录定位参数，加载成功后再展示
            mGravity = gravity;
            mHorizontalMargin = horizontalMargin;
            mVerticalMargin = verticalMargin;
            mType = type;
            // onLoaded checks isNeedShow and replays showAd with the saved position and type.
            isNeedShow = true;
            loadAd();
            return;
        }
        isNeedShow = false;
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // With no activity in front, showAd is tried again every 600 with no limit.
        if (currentActivity == null) {
            LogUtils.d(TAG + "currentActivity=null");
            ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, horizontalMargin, verticalMargin, type), 600L);
            return;
        }
        // The task runs 600 later so the started activity can come to the front; if it still is
        // not in front, the task calls showAd again.
        if (!currentActivity.getClass().getName().equals("com.gallavik.ui.AdBaseActivity")) {
            Intent intent = new Intent();
            intent.setClassName(currentActivity, "com.gallavik.ui.AdBaseActivity");
            currentActivity.startActivity(intent);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams.gravity = gravity;
        // horizontalMargin is applied as the left margin and verticalMargin as the top margin of
        // the task's container.
        layoutParams.leftMargin = horizontalMargin;
        layoutParams.topMargin = verticalMargin;
        ThreadUtils.runOnUiThreadDelayed(new NativeDialogAdShowTask(gravity, horizontalMargin, verticalMargin, type, layoutParams), 600L);
    }

    public static void showAd(int horizontalMargin, int verticalMargin, int type) {
        // Defaults the gravity to centre.
        showAd(Gravity.CENTER, horizontalMargin, verticalMargin, type);
    }


    static void finishADActivity(Activity currentActivity) {
        if (currentActivity != null) {
            if (currentActivity.getClass().getName().equals("com.gallavik.ui.AdBaseActivity")) {
                // Only AdBaseActivity is finished; any other activity is left open.
                currentActivity.finish();
            }
        }
    }


    public static void hideAd() {
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        // An ad not yet shown no longer counts as loaded, so the reload that is always scheduled
        // after the cooldown requests a new one.
        isLoaded.set(false);
        ThreadUtils.runOnUiThreadDelayed(() -> NativeDialogAdHelper.loadAd(), AdConfig.getLoadAgainCD());
    }


    public static void loadAd() {
        // A loaded ad that has not been shown is kept and no new request is made.
        if (isLoaded.get()) {
            LogUtils.d(TAG + "load.已经加载成功");
            return;
        }
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            // The loading flag is cleared so a later call is not blocked by it.
            mAdLoading.set(false);
            return;
        }


        if (mAdLoading.get()) {
            LogUtils.d(TAG + "load.正在加载");
            return;
        }

        if (!Xlab.isConfigLoaded()) {
            LogUtils.d(TAG + "load.配置没有加载好");
            return;
        }


        // The previous ad is destroyed before a new one replaces it.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        String placementId = NativeConfig.getKey();
        // An empty key is reported as a load failure event and no request is made.
        if (placementId.isEmpty()) {
            XlabHelper.onEventCustom("AD_NATIVE_01_LOAD_FAILE", "AD_PARA_MSG", "id is empty");
            return;
        }
        mAdLoading.set(true);
        LogUtils.d(TAG + "Native dialog mGravity=" + mGravity);
        LogUtils.d(TAG + "Native dialog mHorizontalMargin=" + mHorizontalMargin);
        LogUtils.d(TAG + "Native dialog mVerticalMargin=" + mVerticalMargin);
        mAd = new NativeAd();
        mAd.loadAd(currentActivity, mContainer, placementId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                mAdLoading.set(false);
                maxLoadNum = 0;
                isLoaded.set(true);
                LogUtils.d(TAG + "load.success.mAd=" + mAd);
                // When showAd asked for an ad before one was ready, it is called again here with
                // the saved position and type.
                if (isNeedShow) {
                    showAd(mGravity, mHorizontalMargin, mVerticalMargin, mType);
                }

            }

            @Override
            public void onTimeout() {
                if (isLoaded.get()) {
                    LogUtils.d(TAG + "load.onTimeout,已经加载成功");
                    return;
                }
                XlabHelper.onEventCustom("AD_NATIVE_16_LOAD_TIMEOUT", "AD_PARA_MSG", "广告加载超时," + NativeConfig.getLoadTimeout() + "秒");
                // A timeout only clears the loading flag; unlike onError it does not retry.
                mAdLoading.set(false);
            }

            @Override
            public void onError(String error) {
                if (isLoaded.get()) {
                    LogUtils.d(TAG + "load.onError,已经加载成功");
                    return;
                }
                mAdLoading.set(false);
                XlabHelper.onEventCustom("AD_NATIVE_01_LOAD_FAILE", "AD_PARA_MSG", maxLoadNum + "-" + error);
                LogUtils.d(TAG + "load.onError,msg=" + error);
                //重试加载
                if (AdConfig.getNeedTry() == 1 && maxLoadNum < AdConfig.getTryMaxLoad()) {
                    maxLoadNum++;
                    ThreadUtils.runOnUiThreadDelayed(NativeDialogAdHelper::loadAd, AdConfig.getTryLoadCD());
                }

            }
        });

    }
}
