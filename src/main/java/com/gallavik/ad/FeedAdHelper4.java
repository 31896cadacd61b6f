/*
 * Loads and shows one feed banner at a time, placed in a single static FrameLayout that is
 * attached to the current game activity. The public loadAd and showAd overloads lead into the
 * nine-argument loadAd and the seven-argument showAd. When a show finds no loaded ad it starts a
 * load, and that load comes back to showAd through ShowAfterLoadTask; when the game activity is
 * not in front, showAd waits through waitAd. All state is static and shared: the current FeedAd,
 * the loaded flag, retry counters, and the last show's placement and JSON, which RefreshTask
 * compares against. ShowListener ends each cycle by hiding and reloading, reloading and showing,
 * or retrying the show.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.FeedBannerConfig;
import com.gallavik.backstage.jsondata.FeedNativeConfig;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.backstage.uploadPlatform;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.spot.SpotAnalysis;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class FeedAdHelper4 {
    /**
     * One container is reused for every show. showAd and hideAd detach it from its old parent
     * before it is added again, because a View can have only one parent.
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    private static FeedAd mAd;
    /**
     * Set true only in onLoaded. Cleared by load errors, by every ShowListener callback and by the
     * callback timeout, so each loaded ad is shown at most once.
     */
    final static AtomicBoolean isLoaded = new AtomicBoolean();
    /**
     * tryLoadNum counts load retries and returns to 0 only on a successful load. The m-prefixed
     * ints hold the arguments of the last showAd call.
     */
    static int tryLoadNum = 0, mGravity, mHorizontalMargin, mVerticalMargin, mType;
    /**
     * showLoadNum counts the loads showAd has started, and showMaxLoadNum caps it until a show
     * gets past the activity check. waitMaxTime counts waitAd polls.
     */
    public static int showMaxLoadNum = 1, TYPE_SPOT = 0, TYPE_TIMER = 1, TYPE_REFRESH = 2, waitMaxTime = 0;
    private static int showLoadNum = 0;
    public static boolean isNeedTryShowAgain = false;
    public static int tryMaxShowNum = 1;
    /**
     * Counts show retries made by tryShowAgain, up to tryMaxShowNum.
     */
    private static int tryShowNum = 0;
    /**
     * isFirstStartRefresh lets ShowAfterLoadTask show the first loaded ad of any type. After that,
     * only refresh-type loads show by themselves.
     */
    static boolean mIsTry, mNeedShow = false, isFirstStartRefresh = true;
    static JSONObject mJSONObject;
    static String mParas;
    private final static String UploadEvent = "FeedBanner";
    private final static String TAG = "FeedBannerAdHelper.";
    private static long mAdLoadingTime;
    /**
     * Parsed from the paras string in showAd. They keep their previous values when paras is empty.
     * iRefresh is the refresh period in seconds, and iMore is read by otherShowing.
     */
    private static int iSpotType = 0, iX = 0, iY = 0, iH = 0, iW = 0, iRefresh = 0, iMore = 0;
    /**
     * Cleared by checkBackTimeout just before each show and set by every ShowListener callback.
     * The timeout task reads it.
     */
    static boolean isCallBack = false;

    public static void loadAd() {
        // Loads the last id without showing. hideAd uses this for its reload.
        loadAd(false, true);
    }

    public static void loadAd(final boolean needShow, boolean isNewId) {
        loadAd(needShow, isNewId, 0, 0, 0, 0, "");
    }

    /**
     * Unlike the JSON load, this takes needShow first, as tryLoadAgain and the show listener call
     * it; the JSON of the last show is kept.
     */
    public static void loadAd(final boolean needShow, boolean isNewId, final int tGravity, final int tHorizontalMargin,
                              final int tVerticalMargin, int iType, String tParas) {
        // isTry is always false on this path.
        loadAd(isNewId, needShow, mJSONObject, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas, false);
    }

    private static void loadAdWithJson(boolean isNewId, JSONObject tJSONObject, final int tGravity, final int tHorizontalMargin,
                                       final int tVerticalMargin, int iType, String tParas) {
        // Always asks for a show after the load and marks it as a try. showAd uses it when no ad
        // is loaded.
        loadAd(isNewId, true, tJSONObject, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas, true);
    }

    static void tryLoadAgain(boolean needShow, boolean isNewId, final int tGravity, final int tHorizontalMargin,
                             final int tVerticalMargin, int iType, String tParas) {
        // A retry happens only when need-try is 1 and fewer than the maximum retries have been
        // made. Each retry flips the id: a failed first-id load retries the last id after the
        // cooldown, and the other way round. With a maximum of 2, a failure on the first id
        // retries the last id (count 1), another failure retries the first id (count 2), and a
        // third failure stops.
        int loadNeedTry = AdConfig.getNeedTry();
        int loadTryMaxNum = AdConfig.getTryMaxLoad();
        int tLoadCd = AdConfig.getTryLoadCD();
        if (loadNeedTry == 1) {
            if (tryLoadNum < loadTryMaxNum) {
                tryLoadNum = tryLoadNum + 1;
                if (!isNewId) {
                    LogUtils.e(TAG + "load error.use last id try load " + tryLoadNum);
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        loadAd(needShow, true, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas);
                    }, tLoadCd);
                } else {
                    LogUtils.e(TAG + "load error.try load " + tryLoadNum);
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        loadAd(needShow, false, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas);
                    }, tLoadCd);
                }
            }
        }
    }

    private static void waitAd(JSONObject tJSONObject, final int tGravity, final int tHorizontalMargin,
                               final int tVerticalMargin, int iType, String tParas) {
        Activity mActivity = ActivityLifecycleTracker.getCurrentActivity();
        // Showing goes ahead only once the Unity activity is in front. Otherwise this polls once a
        // second, up to 50 times (about 50 seconds), then gives up and resets waitMaxTime 1100 ms
        // later.
        if (mActivity != null && mActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            // Resetting the counter gives a later wait its full 50 polls.
            waitMaxTime = 0;
            ThreadUtils.runOnUiThreadDelayed(() -> {
                // Comes back to showAd as a try. Because the activity check now passes, the
                // container is attached.
                showAd(tJSONObject, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas, true);
            }, 1);
        } else {
            if (waitMaxTime < 50) {
                waitMaxTime++;
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    waitAd(tJSONObject, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas);
                }, 1000);
            } else {
                // The counter stays at 50 until this runs, so a waitAd call in between gives up at
                // once and schedules another reset.
                ThreadUtils.runOnUiThreadDelayed(() -> waitMaxTime = 0, 1100);
                LogUtils.d(TAG + "wait ad timeout");
            }
        }
    }

    public static boolean isAdLoaded() {
        // All three must hold: an ad object exists, it reports itself loaded, and it has not yet
        // been shown or failed since it loaded.
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    public static void showAd(int tGravity, int tHorizontalMargin, int tVerticalMargin) {
        showAd(tGravity, tHorizontalMargin, tVerticalMargin, TYPE_SPOT);
    }

    public static void showAd(int tGravity, int tHorizontalMargin, int tVerticalMargin, int iType) {
        showAd(tGravity, tHorizontalMargin, tVerticalMargin, iType, "");
    }

    public static void showAd(int tGravity, int tHorizontalMargin, int tVerticalMargin, int iType, String tParas) {
        showAd(tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas, false);
    }

    public static void showAd(int tGravity, int tHorizontalMargin, int tVerticalMargin, int iType, String tParas, boolean isTry) {
        showAd(null, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas, isTry);
    }

    public static void showAd(int iType, String tParas, boolean isTry) {
        LogUtils.d("FeedBannerAdHelper.showAd");
        // Defaults to bottom-centre with no margins.
        showAd(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, iType, tParas, isTry);
    }

    /**
     * 有json数据的广告
     *
     * @param tJsonType json类型
     * @param tJSONObject json数据
     * */
    public static void showAd(int tJsonType, JSONObject tJSONObject, boolean isTry) {
        // The JSON type is passed as iType, with empty paras.
        showAd(tJSONObject, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, tJsonType, "", isTry);
    }

    /**
     * If no ShowListener callback arrives within the configured timeout, the banner is still
     * counted as showing from now. The ad is counted as used, and a show-fail event is logged.
     */
    private static void checkBackTimeout() {
        isCallBack = false;
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if (!isCallBack) {
                isLoaded.set(false);
                FeedBannerConfig.setIsShowing(true);
                FeedBannerConfig.setShowTime(System.currentTimeMillis());
                XlabHelper.onEventCustom("AD_FEED_BANNER_14_SHOW_FAIL", "AD_PARA_MSG", "\u8c03\u7528\u5c55\u793a\u5e7f\u544a\u540e\uff0c\u56de\u8c03\u8fd4\u56de\u8d85\u65f6");
            }
        }, AdConfig.getShowCallBackTimeout());
    }

    static void tryShowAgain(JSONObject tJSONObject, boolean isNeedTryShowAgain, String msg, final int tGravity, final int tHorizontalMargin,
                             final int tVerticalMargin, int iType, String tParas, boolean isTry) {
        // The parameter hides the static field of the same name; ShowListener passes the static
        // value. The retry keeps the same JSON and placement, and counts as a try.
        if (isNeedTryShowAgain && tryShowNum < tryMaxShowNum) {
            tryShowNum++;
            LogUtils.e(TAG + "show." + msg + " error.try again." + tryShowNum);
            showAd(tJSONObject, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas, true);
        }
    }

    public static void hideAd() {
        hideAd(true);
    }

    /**
     * Destroys the ad, detaches the container and marks the banner not showing. By default it
     * reloads the last id, without showing, after the reload cooldown.
     */
    public static void hideAd(boolean needReLoad) {
        LogUtils.d(TAG + "show ad,hide");
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        if (mContainer.getParent() != null) {
            LogUtils.d(TAG + "show ad,clean Container parent child");
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        FeedBannerConfig.setIsShowing(false);
        if (needReLoad) {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                loadAd();
            }, AdConfig.getLoadAgainCD());
        }
    }

    /**
     * Hides the container without destroying the ad, so visibleAd can bring it back. Both do
     * nothing when there is no ad.
     */
    public static void goneAd() {
        if (mAd != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    public static void visibleAd() {
        if (mAd != null) {
            LogUtils.d(TAG + "visibleAd");
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    static void otherShowing(final int tGravity) {
        // 101 is the spot-specific gravity code for this banner position
        if (tGravity == 101 && iMore == 1 && !AppUtils.getPromoChannel().equals("huawei")) {
            FeedBannerConfig.setIsShowing(false);
            LogUtils.d(TAG + "show.onShown,otherShowing=false");
        }
    }

    public static void hideOtherAd() {
        // Acts only in landscape, when the feed-native config asks for the banner to be hidden and
        // a feed-native or native ad is showing. The banner is then set to GONE, not destroyed.
        if (FeedNativeConfig.isNeedHideBanner() && (!AdUtils.isPortrait())) {
            if (FeedNativeConfig.getIsShowing() || NativeConfig.getIsShowing()) {
                goneAd();
            }
        }
    }

    /**
     * Portrait width is MATCH_PARENT. Landscape width is (400 + spot width) dp in px. Height
     * is always (spot height + 65) dp in px. For example, a landscape spot of width 20 and height
     * 35 gives dp2px(420) by dp2px(100).
     */
    private static int setAdSize(JSONObject mJSONObject, String att) {
        int width;
        int height;
        int spotWidth = SpotAnalysis.getSize(mJSONObject, "width");
        height = SpotAnalysis.getSize(mJSONObject, "height");
        if (AdUtils.isPortrait()) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            width = 400;
        }
        // a negative width means match parent and is left unscaled
        if (width > 0) {
            width += spotWidth;
            width = SizeUtils.dp2px(width);
        }
        height += 65;
        height = SizeUtils.dp2px(height);
        // showAd calls this twice, once for each size. Any att other than "width" returns the
        // height.
        if (att.equalsIgnoreCase("width")) {
            return width;
        } else {
            return height;
        }
    }

    /**
     * Each side read from the JSON replaces the value only when it is non-negative. A negative
     * value keeps what showAd set, so a JSON top of 10 replaces tVerticalMargin and a top of -1
     * keeps it. These values are applied as returned, with no dp conversion.
     */
    private static void setAdMargins(JSONObject mJSONObject, FrameLayout.LayoutParams layoutParams) {
        int tTop = SpotAnalysis.getMargins(mJSONObject, "top");
        if (tTop >= 0) {
            LogUtils.d(TAG + "top=" + tTop);
            layoutParams.topMargin = tTop;
        }
        int tBottom = SpotAnalysis.getMargins(mJSONObject, "bottom");
        if (tBottom >= 0) {
            LogUtils.d(TAG + "bottom=" + tBottom);
            layoutParams.bottomMargin = tBottom;
        }
        int tLeft = SpotAnalysis.getMargins(mJSONObject, "left");
        if (tLeft >= 0) {
            LogUtils.d(TAG + "left=" + tLeft);
            layoutParams.leftMargin = tLeft;
        }
        int tRight = SpotAnalysis.getMargins(mJSONObject, "right");
        if (tRight >= 0) {
            LogUtils.d(TAG + "right=" + tRight);
            layoutParams.rightMargin = tRight;
        }
    }

    /**
     * Loads the first feed id, or the last one for a new id. With needShow, or for a refresh, the ad
     * is shown once it loads, through ShowAfterLoadTask.
     */
    public static void loadAd(boolean isNewId, final boolean needShow, JSONObject tJSONObject, final int tGravity, final int tHorizontalMargin,
                              final int tVerticalMargin, int iType, String tParas, boolean isTry) {
        // An ad that is already loaded is not reloaded. It is shown at once only if needShow is
        // set.
        if (isAdLoaded()) {
            if (needShow) {
                showAd(tJSONObject, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas, isTry);
            }
            return;
        }
        // isNewId picks the last id and otherwise the first. A one-element array gives the same id
        // either way.
        String[] ids = Config.AD_ID_FEED_ARR;
        // Start time for the load-duration log in onLoaded.
        mAdLoadingTime = System.currentTimeMillis();
        mAd = new FeedAd();
        mAd.loadAd(Xlab.getActivity(), mContainer, isNewId ? ids[ids.length - 1] : ids[0], new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load.success,LoadDuration=" + (System.currentTimeMillis() - mAdLoadingTime));
                tryLoadNum = 0;
                isLoaded.set(true);
                // Only a show request or a refresh schedules a show. ShowAfterLoadTask then
                // applies its own first-time or refresh rule.
                if (needShow || iType == TYPE_REFRESH) {
                    ThreadUtils.runOnUiThreadDelayed(new ShowAfterLoadTask(iType, tJSONObject, tGravity, tHorizontalMargin,
                            tVerticalMargin, tParas, isTry), 1);
                }
            }

            @Override
            public void onTimeout() {
                LogUtils.e(TAG + "load.timeout");
                tryLoadAgain(needShow, isNewId, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas);
            }

            @Override
            public void onError(String error) {
                LogUtils.e(TAG + "load.error,e=" + error);
                isLoaded.set(false);
                uploadPlatform.uploadAdData(UploadEvent, "Load error", error);
                tryLoadAgain(needShow, isNewId, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas);
            }
        });
    }

    /**
     * The banner is sized by setAdSize and placed by gravity, the margins and the JSON's margins,
     * on the game's activity. A refresh show comes again after iRefresh seconds.
     */
    public static void showAd(JSONObject tJSONObject, final int tGravity, final int tHorizontalMargin,
                              final int tVerticalMargin, int iType, String tParas, boolean isTry) {
        // A null JSON becomes an empty object, so RefreshTask's equals check and the SpotAnalysis
        // reads always get an object. All arguments are stored as the last-show state before any
        // early return.
        mJSONObject = tJSONObject != null ? tJSONObject : new JSONObject();
        mGravity = tGravity;
        mHorizontalMargin = tHorizontalMargin;
        mVerticalMargin = tVerticalMargin;
        mType = iType;
        mParas = tParas;
        mIsTry = isTry;
        // values holds at least seven entries in this order: spot type, x, y, height, width,
        // refresh seconds, more.
        if (tParas != null && !tParas.isEmpty()) {
            int[] values = SpotAnalysis.getParas(tParas);
            iSpotType = values[0];
            iX = values[1];
            iY = values[2];
            iH = values[3];
            iW = values[4];
            iRefresh = values[5];
            iMore = values[6];
        }
        // With showMaxLoadNum 1, the first call without a loaded ad starts a load that shows on
        // success. Later calls return without loading until a show gets past the activity check
        // and resets the count.
        if (!isAdLoaded()) {
            if (showLoadNum < showMaxLoadNum) {
                showLoadNum++;
                loadAdWithJson(false, mJSONObject, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas);
            }
            return;
        }
        Activity mActivity = ActivityLifecycleTracker.getCurrentActivity();
        // waitAd polls and calls showAd again once the game activity is in front.
        if (mActivity == null || !mActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            waitAd(mJSONObject, tGravity, tHorizontalMargin, tVerticalMargin, iType, tParas);
            return;
        }
        showLoadNum = 0;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(setAdSize(mJSONObject, "width"),
                setAdSize(mJSONObject, "height"), tGravity);
        // Left and top come from the arguments first; the JSON margins may override any side.
        layoutParams.leftMargin = tHorizontalMargin;
        layoutParams.topMargin = tVerticalMargin;
        setAdMargins(mJSONObject, layoutParams);
        // Detaching first lets the same container move to a new activity or be added again.
        if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        mActivity.addContentView(mContainer, layoutParams);
        // The timer is armed, clearing isCallBack, before the show call. A callback that arrives
        // quickly then sets the flag after it was cleared and is not lost.
        checkBackTimeout();
        mAd.showAd(mActivity, mContainer, tParas, new ShowListener(tGravity, iType, tHorizontalMargin,
                tVerticalMargin, tParas, mJSONObject));
        // A refresh show schedules the next one. With iRefresh 30, the task runs after 30000 ms,
        // calls showAd again and reschedules, forming a chain while the banner stays showing.
        if (iType == TYPE_REFRESH && iRefresh > 0) {
            ThreadUtils.runOnUiThreadDelayed(new RefreshTask(mJSONObject, tGravity, tHorizontalMargin,
                    tVerticalMargin, iType, tParas, isTry), iRefresh * 1000L);
        }
    }

    /**
     * Carries one load's show arguments into a later UI-thread run.
     */
    static class ShowAfterLoadTask implements Runnable {
        final int type;
        final JSONObject jsonObject;
        final int gravity;
        final int horizontalMargin;
        final int verticalMargin;
        final String paras;
        final boolean isTry;

        ShowAfterLoadTask(int type, JSONObject jsonObject, int gravity, int horizontalMargin, int verticalMargin, String paras, boolean isTry) {
            this.type = type;
            this.jsonObject = jsonObject;
            this.gravity = gravity;
            this.horizontalMargin = horizontalMargin;
            this.verticalMargin = verticalMargin;
            this.paras = paras;
            this.isTry = isTry;
        }

        @Override
        public void run() {
            // The first run shows an ad of any type and clears the flag. After that, a spot or
            // timer load made with needShow does not show here.
            if (FeedAdHelper4.isFirstStartRefresh || this.type == FeedAdHelper4.TYPE_REFRESH) {
                FeedAdHelper4.isFirstStartRefresh = false;
                FeedAdHelper4.showAd(this.jsonObject, this.gravity, this.horizontalMargin, this.verticalMargin, this.type, this.paras, this.isTry);
            }
        }
    }

    /**
     * Carries one show's arguments so a later run can repeat that show.
     */
    static class RefreshTask implements Runnable {
        final JSONObject jsonObject;
        final int gravity;
        final int horizontalMargin;
        final int verticalMargin;
        final int type;
        final String paras;
        final boolean isTry;

        RefreshTask(JSONObject jsonObject, int gravity, int horizontalMargin, int verticalMargin, int type, String paras, boolean isTry) {
            this.jsonObject = jsonObject;
            this.gravity = gravity;
            this.horizontalMargin = horizontalMargin;
            this.verticalMargin = verticalMargin;
            this.type = type;
            this.paras = paras;
            this.isTry = isTry;
        }

        @Override
        public void run() {
            LogUtils.d("FeedBannerAdHelper.show ad,refresh " + FeedBannerConfig.getIsShowing());
            // A refresh acts only while the banner is still showing and the current config equals the
            // one this task was created with. Otherwise it does nothing. A loaded ad is shown again;
            // otherwise a new id is loaded, and its load shows it.
            if (FeedBannerConfig.getIsShowing() && FeedAdHelper4.mJSONObject.equals(this.jsonObject))
                if (FeedAdHelper4.isAdLoaded()) {
                    LogUtils.d("FeedBannerAdHelper.show ad,refresh show");
                    FeedAdHelper4.showAd(this.jsonObject, this.gravity, this.horizontalMargin, this.verticalMargin, this.type, this.paras, this.isTry);
                } else {
                    LogUtils.d("FeedBannerAdHelper.show ad,refresh load");
                    // Loads the last id with a show request. The refresh flag then lets
                    // ShowAfterLoadTask show it.
                    FeedAdHelper4.loadAd(true, false, this.jsonObject, this.gravity, this.horizontalMargin, this.verticalMargin, this.type, this.paras, true);
                }
        }
    }

    /**
     * Every callback clears the loaded flag and sets isCallBack, which stops checkBackTimeout from
     * reporting a failure.
     */
    static class ShowListener implements AdShowListener {
        final int gravity;
        final int type;
        final int horizontalMargin;
        final int verticalMargin;
        final String paras;
        final JSONObject jsonObject;

        ShowListener(int gravity, int type, int horizontalMargin, int verticalMargin, String paras, JSONObject jsonObject) {
            this.gravity = gravity;
            this.type = type;
            this.horizontalMargin = horizontalMargin;
            this.verticalMargin = verticalMargin;
            this.paras = paras;
            this.jsonObject = jsonObject;
        }

        @Override
        public void onShown() {
            LogUtils.d("FeedBannerAdHelper.show.onShown");
            FeedAdHelper4.isLoaded.set(false);
            FeedAdHelper4.isCallBack = true;
            FeedBannerConfig.setShowTime(System.currentTimeMillis());
            FeedBannerConfig.setIsShowing(true);
            FeedAdHelper4.otherShowing(this.gravity);
            XlabHelper.onEventCustom("AD_FEED_BANNER_03_SHOW_SUCCESS");
            // Only spot-type shows record FEED_SHOW_TIME in SPUtils.
            if (this.type == FeedAdHelper4.TYPE_SPOT) {
                SPUtils.put("FEED_SHOW_TIME", System.currentTimeMillis());
            }
            FeedAdHelper4.hideOtherAd();
        }

        @Override
        public void onClose() {
            LogUtils.d("FeedBannerAdHelper.show.onClose");
            FeedAdHelper4.isLoaded.set(false);
            FeedAdHelper4.isCallBack = true;
            FeedBannerConfig.setIsShowing(false);
            // hideAd destroys the ad and schedules a reload after the cooldown.
            FeedAdHelper4.hideAd();
        }

        @Override
        public void onRewarded() {
            LogUtils.d("FeedBannerAdHelper.show.onRewarded");
            FeedAdHelper4.isLoaded.set(false);
            FeedAdHelper4.isCallBack = true;
            FeedBannerConfig.setIsShowing(true);
        }

        @Override
        public void onError(String message) {
            LogUtils.e("FeedBannerAdHelper.show.onError" + message);
            FeedAdHelper4.isLoaded.set(false);
            FeedAdHelper4.isCallBack = true;
            FeedBannerConfig.setIsShowing(false);
            uploadPlatform.uploadAdData("FeedBanner", "Show error", message);
            XlabHelper.onEventCustom("AD_FEED_BANNER_14_SHOW_FAIL", "AD_PARA_MSG", message);
            // A message with this phrase reloads the last id and shows it. Other errors go to
            // tryShowAgain, which acts only when isNeedTryShowAgain is set and retries remain.
            if (message.contains("need load and show ad")) {
                FeedAdHelper4.loadAd(true, true, this.gravity, this.horizontalMargin, this.verticalMargin, this.type, this.paras);
            } else {
                FeedAdHelper4.tryShowAgain(this.jsonObject, FeedAdHelper4.isNeedTryShowAgain, message, this.gravity, this.horizontalMargin, this.verticalMargin, this.type, this.paras, true);
            }
        }
    }
}
