/*
 * Loads and shows a single native feed ad inside one shared FrameLayout, with retries when loading
 * or showing fails. loadAd creates a FeedAd, loads it into mContainer and, on success, sets
 * isLoaded and, if asked, calls showAd. showAd parses the layout string into static position
 * fields, waits until the game's activity is in front with no blocking ad, starts AdBaseActivity
 * and posts ShowAdTask, which gets layout params from setmAdUI and displays through mAdShowAd. All
 * state is static and shared across calls, and delayed steps are posted through
 * ThreadUtils.runOnUiThreadDelayed. A close or a failure tears down the container and the cover,
 * and hideAd(true) also schedules a fresh load.
 */
package com.gallavik.ad;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Constants;
import com.gallavik.R;
import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.FeedNativeConfig;
import com.gallavik.backstage.uploadPlatform;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.spot.SpotAnalysis;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public
class FeedAdHelper5 {
    private static final String TAG = "FeedNativeAdHelper.";
    /**
     * Host view for the ad, created once with Xlab.getContext() and moved between activities, so
     * ShowAdTask and hideAd detach it from any earlier parent before it is added again.
     */
    static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    /**
     * This holds the full-screen cover and follows the same rule: hideCover detaches and empties it
     * before it is reused.
     */
    private static final ViewGroup mCoverContainer = new FrameLayout(Xlab.getContext());
    /**
     * True from a successful load until the next show, close, reward or error callback; together
     * with mAd != null it decides whether showAd displays now or loads first.
     */
    static final AtomicBoolean isLoaded = new AtomicBoolean();
    private static FeedAd mAd;
    private static long mAdLoadingTime;

    /**
     * Show retries after a show error happen only while this is set, at most tryMaxShowNum times;
     * tryShowNum goes back to 0 on a successful show.
     */
    public static boolean isNeedTryShowAgain = false;
    public static int tryMaxShowNum = 1;

    private static int tryShowNum = 0;

    /**
     * Caps how many loads a non-retry showAd may start while no ad is ready. showLoadNum resets
     * only when a show reaches the display path, so with the default of 1 a second call after a
     * failed load does nothing.
     */
    public static int showMaxLoadNum = 1;

    private static int showLoadNum = 0;

    private static int isNeedAllScreen = 0;
    private static boolean mNeedShow = false;
    private static final String UploadEvent = "FeedNative";

    public static int TYPE_SPOT = 0;
    public static int TYPE_TIMER = 1;
    public static int TYPE_REFRESH = 2;
    /**
     * Set by the random roll in openCover and possibly rolled again in setmAdUI; when true,
     * setmAdUI stretches the ad to fill its parent.
     */
    public static boolean isOpenCover = false;
    /**
     * Poll counter for waitAd; 0 means no wait is under way.
     */
    public static int waitMaxTime = 0;
    private static boolean isShowing = false;

    /**
     * Layout values parsed from the paras string and kept across shows. setmAdUI reads iX, iY, iW
     * and iH and overwrites iW and iH in two channel branches. onShown reads iMore.
     */
    private static int iSpotType =0 ;
    private static int iX =0 ;
    private static int iY =0 ;
    private static int iH =0 ;
    private static int iW =0 ;
    private static int iRefresh = 0 ;
    private static int iMore = 0 ;
    private static int uiStylesNum = 0;

    private static long showExeTime = 0 ;

    /**
     * Counts load retries in tryLoadAgain; a successful load sets it back to 0.
     */
    static int tryLoadNum = 0 ;
    /**
     * Set by every show callback; the watchdog in mAdShowAd treats a value still false as a show
     * that never answered.
     */
    private static boolean isCallBack = false;

    /**
     * Preloads with the first configured id and shows nothing afterwards.
     */
    public static void loadAd() {
        loadAd(false, false);
    }

    /**
     * These shorter overloads default to centred placement with no margins, no layout string and
     * no retry flag.
     */
    public static void loadAd(final boolean isShow,
                              final boolean isHalfId){
        loadAd(isShow, isHalfId, Gravity.CENTER, 0, 0, TYPE_SPOT, "");
    }


    public static void loadAd(final boolean isShow,
                              final boolean isHalfId,
                              final int gravity,
                              final int horizontalMargin,
                              final int verticalMargin,
                              final int type,
                              final String paras){
        loadAd(isShow, isHalfId, gravity, horizontalMargin, verticalMargin, type, paras, false);
    }

    /**
     * Reloads with the last id and marks the follow-up show as a retry, so a further miss in
     * showAd comes back here instead of going through the showLoadNum cap.
     */
    private static
    void retryLoadAd( final boolean isShow,
                      final int gravity,
                      final int horizontalMargin,
                      final int verticalMargin,
                      final int type,
                      final String paras) {
      loadAd(isShow, true,gravity,horizontalMargin,
                 verticalMargin,type,paras, true);
    }

    /**
     * Reports only the flag; callers in this class also check mAd, because hideAd clears mAd
     * without touching the flag.
     */
    public static
    boolean isAdLoaded() {

        return isLoaded.get();
    }

    /**
     * A full-screen video ad drops the size in paras, so it fills the screen.
     */
    public static void showAd(final boolean isFullScreenVideo, final String paras){
        showAd(Gravity.CENTER, 0, 0, TYPE_SPOT, isFullScreenVideo ? "" : paras);
    }
    /**
     * show ad
     */
    public static void showAd(final int gravity,
                              final int horizontalMargin,
                              final int verticalMargin){
        showAd(gravity, horizontalMargin, verticalMargin, TYPE_SPOT);
    }
    /**
     * show ad
     */
    public static void showAd(final int gravity,
                                      final int horizontalMargin,
                                      final int verticalMargin,
                                      final int type){
        showAd(gravity, horizontalMargin, verticalMargin, type, "");
    }
    /**
     * show ad
     */
    public static void showAd(final int gravity,
                                      final int horizontalMargin,
                                      final int verticalMargin,
                                      final int type,
                                      final String paras ){
        showAd(gravity, horizontalMargin, verticalMargin, type, paras, false);
    }
    /**
     * show ad. Empty paras keep the layout of the last show, as ShowAdTask's retry passes none.
     * The ad shows in AdBaseActivity, started over the game's activity; ShowAdTask lays it out.
     */
    public static
    void showAd(final int gravity,
                final int horizontalMargin,
                final int verticalMargin,
                final int type,
                final String paras,
                final boolean isRetry) {
        showExeTime = System.currentTimeMillis();
        // The first seven values of the parsed array fill the layout fields in order.
        if (paras != null && !paras.isEmpty()) {
            final int[] values = SpotAnalysis.getParas(paras);
            iSpotType = values[0];
            iX = values[1];
            iY = values[2];
            iH = values[3];
            iW = values[4];
            iRefresh = values[5];
            iMore = values[6];
        }
        // With no ready ad, a retry reloads with the last id, while a first call starts at most
        // showMaxLoadNum loads with the first id; either way the load listener calls showAd again
        // once the ad arrives.
        if (!isAdLoaded() || mAd == null) {
            if (isRetry) {
                retryLoadAd(true, gravity, horizontalMargin, verticalMargin, type, paras);
            } else if (showLoadNum < showMaxLoadNum) {
                showLoadNum++;
                loadAd(true, false, gravity, horizontalMargin, verticalMargin, type, paras);
            }
            return;
        }
        final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // The ad is displayed only over the activity named by AppUtils.getUnityActivityName and
        // only when AdUtils reports no other ad that this one may not cover; otherwise waitAd
        // polls.
        if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())
                || AdUtils.otherAdIsShow(FeedNativeConfig.getIsCanNotCover())) {
            waitAd(gravity, horizontalMargin, verticalMargin, type, paras);
            return;
        }
        // Reaching display resets the load cap for the next show.
        showLoadNum = 0;
        // The cover is rolled here, before the ad activity starts; setmAdUI rolls it again when
        // feed_cover is 1.
        openCover();
        final Intent intent = new Intent();
        // The activity is started by class name; ShowAdTask and finishADActivity compare against
        // the same name.
        intent.setClassName(currentActivity, "com.gallavik.ui.AdBaseActivity");
        currentActivity.startActivity(intent);
        // The 600 ms delay lets the new activity become current; if it has not, ShowAdTask calls
        // showAd again.
        ThreadUtils.runOnUiThreadDelayed(new ShowAdTask(gravity, horizontalMargin, verticalMargin, type, paras), 600);
    }
    /**
     * Retries a failed or timed-out load only when AdConfig.getNeedTry() is 1 and tryLoadNum is
     * below AdConfig.getTryMaxLoad(). A first-id load is retried with the last id after tryLoadCD
     * ms, as a retry; a load that already used the last id hands over to HalfInterstitialAdHelper
     * 10 ms later. Example with a maximum of 2: the first-id failure reloads with the last id,
     * that failure starts the half interstitial, and a third failure does nothing until a
     * successful load resets the counter.
     */
    static void tryLoadAgain(final boolean isShow,
                                     final boolean isHalfId, final int gravity, final int horizontalMargin,
                                     final int verticalMargin,final int type, final String paras ){

        final int needTry = AdConfig.getNeedTry();
        final int tryMaxLoad = AdConfig.getTryMaxLoad();
        final int tryLoadCD = AdConfig.getTryLoadCD();
        if (needTry == 1){
            if (FeedAdHelper5.tryLoadNum <tryMaxLoad){
                FeedAdHelper5.tryLoadNum++;
                if (!isHalfId){
                    LogUtils.e(TAG + "load error.use last id try load " + FeedAdHelper5.tryLoadNum);
                    ThreadUtils.runOnUiThreadDelayed(() -> loadAd(isShow, true,gravity,horizontalMargin,
                        verticalMargin,type,paras, true), tryLoadCD);
                }else {
                    LogUtils.e(TAG + "load error.use " + "half interstitial id " + "try load " + FeedAdHelper5.tryLoadNum);
                    ThreadUtils.runOnUiThreadDelayed(() -> HalfInterstitialAdHelper.showAd(false), 10);
                }
            }
        }
    }

    /**
     * Checks once a second, up to 50 times (about 50 s), for the Unity activity to be in front
     * with no blocking ad shown. A successful check resets the counter, and so does giving up at
     * 50, 1100 ms later.
     */
    private static void waitAd(final int gravity, final int horizontalMargin, final int verticalMargin,
            final int type, final String paras) {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity != null && currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())
             && !AdUtils.otherAdIsShow(FeedNativeConfig.getIsCanNotCover())) {
            waitMaxTime = 0;
            // Re-enters showAd as a retry 1 ms later, so if the ad was lost in the meantime the
            // reload uses the last id.
            ThreadUtils.runOnUiThreadDelayed(() -> showAd( gravity,horizontalMargin,verticalMargin,type, paras,true),  1);
        }else {
            if (waitMaxTime < 50){
                ++waitMaxTime;
                ThreadUtils.runOnUiThreadDelayed(() -> waitAd( gravity,horizontalMargin,verticalMargin,type, paras),  1000);
            } else {
                ThreadUtils.runOnUiThreadDelayed(() -> waitMaxTime = 0, 1100);
            }
        }
    }


    /**
     * Builds the layout params for mContainer in the ad activity. Channel tests run in a fixed
     * order and the first match returns fixed sizes. The first test must stay ahead of the second,
     * because any channel id containing the first string also contains the second. Without a
     * match, the size comes from iW and iH and the position from the signs of iX and iY. When
     * feed_cover is 1 it also attaches the cover view to the activity.
     */
    static FrameLayout.LayoutParams setmAdUI(final Activity activity) {
        LogUtils.d(TAG + "AS_CHANNEL is " + Config.getId("AS_CHANNEL"));
        if (Config.getId("AS_CHANNEL").contains("toponout")){
                final FrameLayout.LayoutParams mAdParams;
                if (AdUtils.isPortrait()){
                    LogUtils.d(TAG + "use toponout portrait ui");
                    iW = 0;
                    iH = 320;
                    mAdParams = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                    mAdParams.gravity = Gravity.CENTER;
                }else {
                    LogUtils.d(TAG + "use toponout landscape ui");
                    iW =  530;
                    iH =400;
                    mAdParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(iW),
                        MATCH_PARENT);
                    mAdParams.gravity = Gravity.CENTER;
                    mAdParams.topMargin = SizeUtils.dp2px(10);
                }

                mAdParams.gravity = Gravity.CENTER;
            return mAdParams;
        }else if (Config.getId("AS_CHANNEL").contains("topon")){
            final FrameLayout.LayoutParams mAdParams;
            if (AdUtils.isPortrait()){
                iW = 0;
                iH = 320;
                mAdParams = new FrameLayout.LayoutParams(MATCH_PARENT, SizeUtils.dp2px(iH));
                mAdParams.gravity = Gravity.CENTER;
            }else {
                iW =  530;
                iH =400;
                mAdParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(iW),
                    SizeUtils.dp2px(iH));
                mAdParams.gravity = Gravity.CENTER;
                mAdParams.topMargin = SizeUtils.dp2px(20);
            }
            return mAdParams;
        }else if (AppUtils.getPromoChannel().equals("huawei")){
            int width;
            int height;
            if (AdUtils.isPortrait()){
                width = MATCH_PARENT;
                height = SizeUtils.dp2px(380);
                LogUtils.d(TAG + "is portrait,width=" + width +",height=" + height);
            }else {
                width = SizeUtils.dp2px(400);
                height = SizeUtils.dp2px(350);
                LogUtils.d(TAG + "is landscape,width=" + width +",height=" + height);
            }
            final FrameLayout.LayoutParams mAdParams = new FrameLayout.LayoutParams(width, height);
            mAdParams.gravity = Gravity.CENTER;
            return mAdParams;
        } else if (AppUtils.getPromoChannel().equals("vivo") && AppUtils.getIsPortrait(Xlab.getContext())) {
            final FrameLayout.LayoutParams mAdParams;
            int width;
            int height;
            if (AppUtils.getIsPortrait(Xlab.getContext())) {
                width = MATCH_PARENT;
                height = WRAP_CONTENT;
                mAdParams = new FrameLayout.LayoutParams(width, height);
                mAdParams.topMargin = SizeUtils.dp2px(1);
                mAdParams.gravity = Gravity.CENTER;
            } else {
                width = SizeUtils.dp2px(400);
                height = SizeUtils.dp2px(350);
                mAdParams = new FrameLayout.LayoutParams(width, height);
                mAdParams.topMargin = SizeUtils.dp2px(1);
                mAdParams.gravity = Gravity.CENTER;
            }
            return mAdParams;
        }else if (AppUtils.getAdChannel().equals("sigmob")) {
            final FrameLayout.LayoutParams mAdParams;
            int width;
            int height;
            if (AppUtils.getIsPortrait(Xlab.getContext())) {
                width = MATCH_PARENT;
                height = WRAP_CONTENT;
                mAdParams = new FrameLayout.LayoutParams(width, height);
                mAdParams.gravity = Gravity.CENTER;
            } else {
                width = SizeUtils.dp2px(400);
                height = WRAP_CONTENT;
                mAdParams = new FrameLayout.LayoutParams(width, height);
                mAdParams.gravity = Gravity.CENTER;
            }
            return mAdParams;
        }

        int width;
        int height;
        // The size limits below use the display metrics of the tracker's current activity, not of
        // the activity argument.
        Activity mActivity = ActivityLifecycleTracker.getCurrentActivity();

        // Zero means fill the parent; otherwise the width is iW+1 dp, capped at the screen width.
        // Example: with a scale of 2 px per dp, iW 530 gives 1062 px, cut to 1000 on a screen 1000
        // px wide.
        if (iW == 0) {
            width = MATCH_PARENT;
        } else {
            width = SizeUtils.dp2px(iW+1);
            int widthPixels = mActivity.getResources().getDisplayMetrics().widthPixels;
            if (width > widthPixels) {
                width = widthPixels;
            }
        }

        if (iH == 0) {
            height = MATCH_PARENT;
        } else {
            height = SizeUtils.dp2px(iH+1);
            int heightPixels = mActivity.getResources().getDisplayMetrics().heightPixels;
            if (height > heightPixels) {
                height = heightPixels;
            }
        }

        LogUtils.d(TAG + "iW=" + iW + ",iH=" + iH);
        LogUtils.d(TAG + "ymWidth=" + width + ",ymHeight=" + height);
        final FrameLayout.LayoutParams mAdParams;
        final int feed_cover = SPUtils.getInt("feed_cover",0);

        // With feed_cover 1 the cover is rolled a second time by openCover's rule and this result
        // replaces the first; otherwise openCover has already set it to false.
        if (feed_cover == 1){
            int cover_chance = SPUtils.getInt("feed_cover_chance", 0);
            int roll = (int) (Math.random() * 100);
            if (roll > cover_chance){
                LogUtils.d(TAG + "isNeedAllScreen close");
                isOpenCover = false;
            }else {
                LogUtils.d(TAG + "isNeedAllScreen open");
                isOpenCover = true;
            }
        }

        // The clickable cover is added to the activity before ShowAdTask adds the ad container, so
        // the ad draws above it and the cover catches touches around the ad.
        if (feed_cover == 1){
            FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            View coverView = LayoutInflater.from(activity).inflate(R.layout.layout_feed_background,null);
            coverView.setClickable(true);
            hideCover();
            mCoverContainer.addView(coverView);
            activity.addContentView(mCoverContainer,coverParams);
        }

        // the cover fills the whole screen
        if (isOpenCover){
            width = MATCH_PARENT;
            height = MATCH_PARENT;
        }
        mAdParams = new FrameLayout.LayoutParams(width, height);


        // A positive iX or iY is a margin from the left or top, a negative one a margin from the
        // right or bottom, and zero centres on that axis; each margin is one dp more than the
        // value's magnitude. Example: iX -20 with iY 40 places the ad top-end with a rightMargin
        // of 21 dp and a topMargin of 41 dp.
        if (iX > 0 && iY > 0){
            mAdParams.leftMargin =SizeUtils.dp2px(iX+1);
            mAdParams.topMargin =SizeUtils.dp2px(iY+1);
            mAdParams.gravity = Gravity.TOP;

        }else if (iX < 0 && iY >0){
            mAdParams.rightMargin =SizeUtils.dp2px(1-iX);
            mAdParams.topMargin =SizeUtils.dp2px(iY+1);
            mAdParams.gravity = Gravity.TOP|Gravity.END;

        }else if (iX >0 && iY <0){
            mAdParams.leftMargin =SizeUtils.dp2px(iX+1);
            mAdParams.bottomMargin =SizeUtils.dp2px(1-iY);
            mAdParams.gravity = Gravity.BOTTOM|Gravity.START;

        }else if (iX < 0 && iY<0){
            mAdParams.rightMargin =SizeUtils.dp2px(1-iX);
            mAdParams.bottomMargin =SizeUtils.dp2px(1-iY);
            mAdParams.gravity = Gravity.BOTTOM|Gravity.END;

        }else if (iX == 0 && iY > 0){
            mAdParams.topMargin =SizeUtils.dp2px(iY+1);
            mAdParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }else if (iX == 0 && iY < 0){
            mAdParams.bottomMargin =SizeUtils.dp2px(1-iY);
            mAdParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }else if (iX >0 && iY == 0){
            mAdParams.leftMargin =SizeUtils.dp2px(iX+1);
            mAdParams.gravity = Gravity.CENTER_VERTICAL;


        }else if (iX < 0 && iY== 0){
            mAdParams.rightMargin =SizeUtils.dp2px(1-iX);
            mAdParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        } else if (iX==0 && iY == 0){
            mAdParams.gravity = Gravity.CENTER;
        }
        return mAdParams;
    }

    /**
     * Displays the loaded ad in mContainer in the given activity and arms a watchdog. If no
     * callback has arrived after AdConfig.getShowCallBackTimeout(), the ad is marked unloaded, the
     * show time is recorded and a failure event is sent. The showing flag is then cleared after
     * AdConfig.showingTime(). Needs mAd, which showAd checked before starting the ad activity.
     */
    static void mAdShowAd(final Activity currentActivity,final int gravity, final int horizontalMargin, final int verticalMargin,
            final int type, final String paras, boolean isRetry) {
        LogUtils.d(TAG + "show.ad,and " +Constants.PREF_CAN_SHOW_AD);
        isCallBack = false;
        // The flag is set before the ad answers, so hideOtherAd and the watchdog treat it as
        // showing during the wait.
        FeedNativeConfig.setIsShowing(true);
        ThreadUtils.runOnUiThreadDelayed(() -> {
                if (!isCallBack  ) {
                    isLoaded.set(false);
                    FeedNativeConfig.setShowTime(System.currentTimeMillis());
                    XlabHelper.onEventCustom("AD_FEED_NATIVE_14_SHOW_FAIL","AD_PARA_MSG","调用展示广告后，回调返回超时");
                    ThreadUtils.runOnUiThreadDelayed(()-> FeedNativeConfig.setIsShowing(false) ,AdConfig.showingTime());
                }
         },AdConfig.getShowCallBackTimeout());

        mAd.showAd(currentActivity, mContainer,paras, new AdShowListener() {
            @Override
            public
            void onShown() {
                // A successful show uses up the load, clears the show-retry counter and records
                // the show time in FeedNativeConfig.
                final long mShowTime = System.currentTimeMillis();
                LogUtils.d(TAG + "show.success,ShownTime=" + mShowTime);
                isCallBack = true;
                isLoaded.set(false);
                FeedNativeConfig.setIsShowing(true);
                FeedNativeConfig.setShowTime(mShowTime);
                FeedAdHelper5.tryShowNum = 0;
                // With gravity 101 and iMore 1, the shown ad is not counted in isShowing.
                if (gravity == 101 && iMore == 1){
                    isShowing = false;
                }else {
                    isShowing = true;
                }

                XlabHelper.onEventCustom("AD_FEED_NATIVE_13_SHOW_SUCCESS");
                // Banners are hidden only after a confirmed show.
                hideOtherAd();
            }

            @Override
            public
            void onClose() {
                LogUtils.d(TAG + "show.onClose");
                isCallBack = true;
                isLoaded.set(false);
                isShowing = false;
                FeedNativeConfig.setIsShowing(false);
                // A close destroys the ad, schedules a reload, restores the other ads and finishes
                // AdBaseActivity.
                hideAd();
                showOtherAd();
                finishADActivity(currentActivity);
            }

            @Override
            public
            void onRewarded() {
                LogUtils.d(TAG + "show.onRewarded");
                isCallBack = true;
                isLoaded.set(false);
                isShowing = false;
                FeedNativeConfig.setIsShowing(false);
                // Unlike a close, a reward leaves the ad view and the ad activity in place.
                showOtherAd();
            }

            @Override
            public
            void onError(final String error) {
                LogUtils.e(TAG + "show.onError " + error);
                isCallBack = true;
                isLoaded.set(false);
                isShowing = false;
                FeedNativeConfig.setIsShowing(false);
                // hideAd(false) skips the plain scheduled reload, because the branches below
                // choose how to load or show again.
                hideAd(false);
                hideCover();
                uploadPlatform.uploadAdData(UploadEvent, "Show error", error);
                XlabHelper.onEventCustom("AD_FEED_NATIVE_14_SHOW_FAIL","AD_PARA_MSG",error);
                // An error containing this text reloads with the last id and shows once loaded;
                // any other error goes through the show-retry limit.
                if (error.contains("need load and show ad")){
                    loadAd(true, true,gravity,horizontalMargin,
                             verticalMargin, type, paras);
                }else {
                    tryShowAgain(isNeedTryShowAgain,error, gravity,horizontalMargin,
                                     verticalMargin,type, paras, true);
                }
                finishADActivity(currentActivity);
            }
        });
    }

    /**
     * The parameter shadows the static field of the same name, which is what the caller passes. A
     * "not load" error waits 1 s before the retry show, and others retry at once. Because hideAd
     * has already dropped mAd, the retry show always reloads with the last id.
     */
    private
    static void
    tryShowAgain(final boolean isNeedTryShowAgain, final String error, final int gravity,
                 final int horizontalMargin,
                 final int verticalMargin, final int type, final String paras, final boolean isRetry) {
        if (isNeedTryShowAgain){
            if (tryShowNum<tryMaxShowNum){
                ++tryShowNum;
                LogUtils.e(TAG + "show." + error + " error.try again." +tryShowNum );
                if (error.equals("not load")){
                    ThreadUtils.runOnUiThreadDelayed(() ->
                            showAd(gravity,horizontalMargin,verticalMargin,type, paras, true), 1000);
                }else {
                    showAd(gravity,horizontalMargin,verticalMargin,type, paras, true);
                }
            }
        }

    }

    public static
    void hideAd() {
        hideAd(true);
    }

    /**
     * hide ad
     */
    public static
    void hideAd(final boolean isReload) {
        LogUtils.d(TAG + "load. ad,hide");
        FeedNativeConfig.setIsShowing(false);
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        if (FeedAdHelper5.mContainer.getParent() != null) {
            LogUtils.d(TAG + "load. ad,clean Container parent child");
            ((ViewGroup) FeedAdHelper5.mContainer.getParent()).removeView(FeedAdHelper5.mContainer);
        }

        isShowing = false;

        hideCover();

        if (isReload){
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(), AdConfig.getLoadAgainCD());
        }
    }

    /**
     * Hides the other feed ad and the banner only in landscape, when config asks for it and this
     * ad is flagged as showing. showOtherAd brings them back without checking orientation or the
     * showing flag.
     */
    public static void hideOtherAd(){
        if (FeedNativeConfig.isNeedHideBanner() && FeedNativeConfig.getIsShowing() && !AdUtils.isPortrait()){
            LogUtils.d(TAG + "gone banner");
            FeedAdHelper4.goneAd();
            BannerAdHelper.goneAd();
        }
    }

    private static void hideCover() {
        if (mCoverContainer.getParent() != null) {
            LogUtils.d(TAG + "load.hide cover");
            ((ViewGroup) FeedAdHelper5.mCoverContainer.getParent()).removeView(FeedAdHelper5.mCoverContainer);
        }
        // The cover's view belongs to the activity it was shown in.
        mCoverContainer.removeAllViews();
    }

    /**
     * Finishes only AdBaseActivity, so a callback holding the game's activity leaves that activity
     * open.
     */
    private static void finishADActivity(Activity currentActivity) {
        if (currentActivity != null && currentActivity.getClass().getName().equals("com.gallavik.ui.AdBaseActivity")){
            currentActivity.finish();
        }
    }

    /**
     * With feed_cover 1 the cover opens when a roll from 0 to 99 is at most feed_cover_chance; a
     * chance of 30 opens it on 31 of 100 rolls, and a chance of 0 still opens it on a roll of 0.
     * Any other feed_cover value closes it.
     */
    private static void openCover(){
        isNeedAllScreen = SPUtils.getInt("feed_cover",0);
        if (isNeedAllScreen == 1){
            int cover_chance = SPUtils.getInt("feed_cover_chance", 0);
            int roll = (int) (Math.random() * 100);
            if (roll > cover_chance){
                LogUtils.d(TAG + "isNeedAllScreen close");
                isOpenCover = false;
            }else {
                LogUtils.d(TAG + "isNeedAllScreen open");
                isOpenCover = true;
            }
        }else {
            LogUtils.d(TAG + "isNeedAllScreen is " + isNeedAllScreen);
            isOpenCover = false;
        }
    }

    public static void loadAd(final boolean isShow,
                              final boolean isHalfId,
                              final int gravity,
                              final int horizontalMargin,
                              final int verticalMargin,
                              final int type,
                              final String paras,
                              final boolean isRetry){
        // An ad that is already loaded is never replaced: with isShow it goes straight to showAd,
        // otherwise the call returns.
        if (isAdLoaded() && mAd != null) {
            if (isShow) {
                showAd(gravity, horizontalMargin, verticalMargin, type, paras, isRetry);
            }
            return;
        }
        final String[] ids = Config.AD_ID_FEED_ARR;
        // isHalfId picks the last configured id, otherwise the first; with a single entry both
        // give the same id.
        final String adId = isHalfId ? ids[ids.length - 1] : ids[0];
        LogUtils.d(TAG + "load.start,adId=" + adId + ",isShow=" + isShow);
        mAdLoadingTime = System.currentTimeMillis();
        mAd = new FeedAd();
        mAd.loadAd(Xlab.getActivity(), mContainer, adId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load.success,LoadDuration=" + (System.currentTimeMillis() - mAdLoadingTime));
                // Success resets the load-retry counter, so each chain of failures gets the full
                // retry budget.
                tryLoadNum = 0;
                isLoaded.set(true);
                if (isShow) {
                    showAd(gravity, horizontalMargin, verticalMargin, type, paras, isRetry);
                }
            }

            @Override
            public void onTimeout() {
                LogUtils.e(TAG + "load.timeout");
                tryLoadAgain(isShow, isHalfId, gravity, horizontalMargin, verticalMargin, type, paras);
            }

            @Override
            public void onError(final String error) {
                LogUtils.e(TAG + "load.error,e=" + error);
                isLoaded.set(false);
                uploadPlatform.uploadAdData(UploadEvent, "Load error", error);
                tryLoadAgain(isShow, isHalfId, gravity, horizontalMargin, verticalMargin, type, paras);
            }
        });
    }

    public static void showAd(final int gravity,
                              final int horizontalMargin,
                              final int verticalMargin,
                              final int type,
                              final String paras,
                              final String extra,
                              final boolean isRetry){
        // extra is only logged.
        LogUtils.d(TAG + "showAd,extra=" + extra);
        showAd(gravity, horizontalMargin, verticalMargin, type, paras, isRetry);
    }

    public static void showOtherAd(){
        if (FeedNativeConfig.isNeedHideBanner()){
            FeedAdHelper4.visibleAd();
            BannerAdHelper.visibleAd();
        }
    }
}
