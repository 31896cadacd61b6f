/*
 * Loads a feed ad and shows it in AdBaseActivity, which it starts over the Unity activity. showAd
 * loads first if needed, waits for the Unity activity through waitAd, then starts AdBaseActivity.
 * 600 ms later it hands the show to ShowNativeAdRunnable, which sizes the shared container with
 * setmAdUI and calls mAdShowAd. The show callbacks clear the loaded flag, toggle the other ad
 * through handleOtherAd, and finish AdBaseActivity on close or error. hideAd tears everything down
 * and, by default, schedules a reload after the cool-down.
 */
package com.gallavik.ad;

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
import com.gallavik.backstage.uploadPlatform;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;
import com.gallavik.utils.ViewUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static helper for the native feed ad. One ad and one container serve all activities, plus an
 * optional full-screen backdrop held in mCoverContainer.
 */
public class FeedNativeAdHelper {
	private static final String TAG = "FeedNativeAdHelper.";
	private static FeedAd mAd;
	/**
	 * Claimed with compareAndSet in loadAd and released by every load callback. It keeps loads
	 * from overlapping.
	 */
	static final AtomicBoolean isLoading = new AtomicBoolean();
	static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
	private static final ViewGroup mCoverContainer = new FrameLayout(Xlab.getContext());
	/**
	 * Set by a successful load, cleared by every show callback and by hideAd. isAdLoaded returns
	 * only this flag, so showAd checks mAd as well.
	 */
	static final AtomicBoolean isLoaded = new AtomicBoolean();
	public static boolean isNeedTryShowAgain = true;
	public static int tryMaxShowNum = 1;
	private static int tryShowNum = 0;

	private static int isNeedAllScreen = 0;
	/**
	 * Drawn at random in setmAdUI only when feed_cover is 1. Otherwise it keeps its last value.
	 */
	public static boolean isOpenCover = false;
	private static long mAdLoadingTime;
	//广告延迟显示最多等待 50 秒，每秒尝试一次,通过自增系数来表示目前累加多少次
	public static int waitMaxTime = 0;
	private static final String UploadEvent = "FeedInter";

	private static boolean isShowing =false;

	/**
	 * Offsets and size in dp read by setmAdUI, where 0 means centred or MATCH_PARENT. In this
	 * class only the topon branch assigns iW and iH.
	 */
	private static int iSpotType =0;
	private static int iX =0;
	private static int iY =0;
	private static int iH =0;
	private static int iW =0;

	private static int iRefresh =0;
	private static int iMore =0;
	private static int uiStylesNum =0;


	public static void loadAd(){
		loadAd(false, "", false, false);
	};

	/**
	 * Polls once a second until the Unity activity is current, then shows. It stops silently after
	 * 50 tries, about 50 s, and resets the counter 1100 ms later. The counter is static, so
	 * concurrent waits share it.
	 */
	private static void waitAd(String sceneId){
		Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
		// The name compared here comes from AppUtils.getUnityActivityName. A null activity counts
		// as not ready.
		if (currentActivity != null && (currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) ) {
			//重置尝试次数
			waitMaxTime=0;
			ThreadUtils.runOnUiThreadDelayed(()-> {
				showAd(sceneId,true);
			}, 1);
		}else{
			if(waitMaxTime<50) {
				waitMaxTime = waitMaxTime + 1;
				ThreadUtils.runOnUiThreadDelayed(()-> {
					waitAd(sceneId);
				}, 1000);
			} else {
				ThreadUtils.runOnUiThreadDelayed(() -> waitMaxTime = 0, 1100);
			}
		}
	}

	/**
	 * @return 加载结束了。
	 */
	public static boolean isAdLoaded() {
		return isLoaded.get();
	}
	/**
	 * Builds the layout params for mContainer in the given activity. When feed_cover is 1 it first
	 * attaches the full-screen backdrop, so the ad is added after it. The huawei channel returns
	 * early with a fixed 350 dp height, centred, and skips both the backdrop and the offsets.
	 */
	static FrameLayout.LayoutParams setmAdUI(Activity currentActivity){
		FrameLayout.LayoutParams layoutParams=null;
		// Sets a 530 × 400 dp size. Because the fields are static, it stays in effect for later
		// calls.
		if (Config.getId("AS_CHANNEL").contains("topon")) {
			iW=530;
			iH=400;
        }
		if (Config.getId("AS_CHANNEL").contains("huawei")) {
			if (Config.getId("AS_ORIENTATION").contains("landscape")) {
				LogUtils.d(TAG + "AS_ORIENTATION is landscape");
				layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(400), SizeUtils.dp2px(350));
			} else {
				LogUtils.d(TAG + "AS_ORIENTATION is portrait");
				layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(-1), SizeUtils.dp2px(350));
			}
			layoutParams.gravity = Gravity.CENTER;
			return layoutParams;
		}
		Activity trackedActivity = ActivityLifecycleTracker.getCurrentActivity();

		// iW 0 gives MATCH_PARENT. Otherwise iW+1 dp is converted and capped at the screen width,
		// taken from the tracked activity rather than the parameter. The height follows the same
		// rule.
		int ymWidth = iW == 0 ? FrameLayout.LayoutParams.MATCH_PARENT : SizeUtils.dp2px(iW+1);
		if (iW != 0 && ymWidth > trackedActivity.getResources().getDisplayMetrics().widthPixels) {
			ymWidth = trackedActivity.getResources().getDisplayMetrics().widthPixels;
		}
		int ymHeight = iH == 0 ? FrameLayout.LayoutParams.MATCH_PARENT : SizeUtils.dp2px(iH+1);
		if (iH != 0 && ymHeight > trackedActivity.getResources().getDisplayMetrics().heightPixels) {
			ymHeight = trackedActivity.getResources().getDisplayMetrics().heightPixels;
		}
		LogUtils.d("FeedNativeAdHelper.iW="+iW+",iH="+iH);
		LogUtils.d("FeedNativeAdHelper.ymWidth="+ymWidth+",ymHeight="+ymHeight);

		int isAllScreen=SPUtils.getInt("feed_cover", 0);
		if (isAllScreen==1) {
			int percentage = SPUtils.getInt("feed_cover_chance", 0);
			// Example: with feed_cover_chance 30, the random value is 0..99. The 31 values 0..30
			// open the cover and 31..99 close it, so the cover shows about 31% of the time.
			if ((int) (Math.random() * 100) > percentage) {
				LogUtils.d(TAG + "isNeedAllScreen close");
				isOpenCover = false;
			} else {
				LogUtils.d(TAG + "isNeedAllScreen open");
				isOpenCover = true;
			}
		}
		if (isAllScreen==1) {
			layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// hideCover empties and detaches the backdrop first, so it holds a single child and
			// has a single parent. The clickable root takes touches aimed at the views under it.
			View rootView = LayoutInflater.from(currentActivity).inflate(R.layout.layout_feed_background, null);
			rootView.setClickable(true);
			hideCover();
			mCoverContainer.addView(rootView);
			currentActivity.addContentView(mCoverContainer, layoutParams);
		}

		// An open cover makes the ad full-screen and replaces the params built for the backdrop.
		if (isOpenCover) {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
		}else{
			layoutParams = new FrameLayout.LayoutParams(ymWidth, ymHeight);
		}

		// The sign of each offset picks the side: positive x measures from the left and negative
		// from the right, positive y from the top and negative from the bottom. Each margin is the
		// magnitude plus 1 dp. For example, iX -20 and iY 10 give rightMargin dp2px(21), topMargin
		// dp2px(11) and TOP|END.
		if(iX>0 && iY>0) {//左上
			layoutParams.leftMargin= SizeUtils.dp2px(iX+1);
			layoutParams.topMargin= SizeUtils.dp2px(iY+1);
			layoutParams.gravity = Gravity.TOP;
		}else if(iX<0 && iY>0) {//右上
			layoutParams.rightMargin= SizeUtils.dp2px(1-iX);
			layoutParams.topMargin= SizeUtils.dp2px(iY+1);
			layoutParams.gravity = Gravity.TOP | Gravity.END;
		}else if(iX>0 && iY<0) {//左下
			layoutParams.leftMargin= SizeUtils.dp2px(iX+1);
			layoutParams.bottomMargin= SizeUtils.dp2px(1-iY);
			layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
		}else if(iX<0 && iY<0) {//右下
			layoutParams.rightMargin= SizeUtils.dp2px(1-iX);
			layoutParams.bottomMargin= SizeUtils.dp2px(1-iY);
			layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
		}else if(iX==0&&iY>0){//上
			layoutParams.topMargin= SizeUtils.dp2px(iY+1);
			layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
		}else if(iX==0&&iY<0){//下
			layoutParams.bottomMargin= SizeUtils.dp2px(1-iY);
			layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		}else if(iX>0&&iY==0){
			layoutParams.leftMargin= SizeUtils.dp2px(iX+1);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
		}else if(iX<0&&iY==0){
			layoutParams.rightMargin= SizeUtils.dp2px(1-iX);
			layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
		}else if(iX==0&&iY==0){//居中
			layoutParams.gravity = Gravity.CENTER;
		}
		return layoutParams;
	}
	static void mAdShowAd(Activity currentActivity,String sceneId,boolean isManual){
		LogUtils.d(TAG + "show.ad,and " + Constants.PREF_CAN_SHOW_AD);
		mAd.showAd(currentActivity, mContainer, sceneId, new AdShowListener() {
			@Override
			public void onShown() {
				LogUtils.d(TAG + "show.onShown");
				FeedNativeAdHelper.isLoaded.set(false);
				tryShowNum = 0;
				isShowing =true;

				// The show time in milliseconds is stored under FEED_SHOW_TIME.
				XlabHelper.onEventCustom("AD_FEED_NATIVE_13_SHOW_SUCCESS");

				SPUtils.put("FEED_SHOW_TIME", System.currentTimeMillis());
				// isShowing is set before this call, so handleOtherAd hides the FeedAdHelper4 ad
				// while this one is on screen.
				handleOtherAd();
				LogUtils.d(TAG+"isC=" + ViewUtils.isViewCovered(mContainer));
			}

			@Override
			public void onClose() {
				LogUtils.d(TAG + "show.onClose");
				FeedNativeAdHelper.isLoaded.set(false);
				isShowing =false;
				// hideAd destroys the ad and schedules a reload. handleOtherAd then sees isShowing
				// false and brings the other ad back.
				hideAd();
				handleOtherAd();
				finishADActivity(currentActivity);
			}

			@Override
			public void onRewarded() {
				LogUtils.d(TAG + "show.onRewarded");
				FeedNativeAdHelper.isLoaded.set(false);
				isShowing =false;
			}

			@Override
			public void onError(String error) {
				LogUtils.e(TAG + "show.onError " + error);
				FeedNativeAdHelper.isLoaded.set(false);
				isShowing =false;
				// The backdrop is removed, but mAd and mContainer are left in place and no reload
				// is scheduled.
				hideCover();
				uploadPlatform.uploadAdData(UploadEvent, "Show error", error);
				XlabHelper.onEventCustom("AD_FEED_NATIVE_14_SHOW_FAIL","AD_PARA_MSG",error);
				finishADActivity(currentActivity);
			}
		});
	}

	/**
	 * 隐藏广告
	 */
	public static void hideAd(){
		hideAd(true);
	}
	/**
	 * Full teardown: the ad, both containers, and the loaded and showing flags. Passing false
	 * skips the delayed reload.
	 */
	public static void hideAd(boolean isNeedLoad) {
		LogUtils.d(TAG + "load. ad,hide");
		if (mAd != null) {
			mAd.destroy();
			mAd = null;
		}
		isLoaded.set(false);
		if (mContainer.getParent() != null) {
			LogUtils.d(TAG + "load. ad,clean Container parent child");
			((ViewGroup) mContainer.getParent()).removeView(mContainer);
		}
		isShowing = false;
		hideCover();
		if (isNeedLoad) {
			ThreadUtils.runOnUiThreadDelayed(()->{
				loadAd();
			}, AdConfig.getLoadAgainCD());
		}
	}

	//要不要处理其他互斥广告
	public static void handleOtherAd() {
		// The other ad is toggled only when native_and_banner_model is 1.
		if (SPUtils.getInt("native_and_banner_model", 0) == 1) {
			if (isShowing) {
				FeedAdHelper4.goneAd();
			} else {
				FeedAdHelper4.visibleAd();
			}
		}
	}
	//隐藏全屏的底色。
	private static void hideCover(){
		if (mCoverContainer.getParent() != null) {
			LogUtils.d(TAG + "load.hide cover");
			((ViewGroup) mCoverContainer.getParent()).removeView(mCoverContainer);
		}
		// The backdrop's view belongs to the activity it was shown in.
		mCoverContainer.removeAllViews();
	}
	private static void finishADActivity(Activity currentActivity) {
		if (currentActivity != null && (currentActivity.getClass().getName().equals("com.gallavik.ui.AdBaseActivity"))) {
			currentActivity.finish();
		}
	}

	/**
	 * isManual shows the ad in sceneId once it loads; isForce loads again even when an ad is
	 * loaded. One load runs at a time.
	 */
	public static void loadAd(boolean isManual,String sceneId,boolean isForce,boolean isUnity) {
		// isForce bypasses the loaded check but not the loading guard. isUnity is only logged.
		if (isLoaded.get() && !isForce) {
			LogUtils.d(TAG + "load.is loaded");
			return;
		}
		if (!isLoading.compareAndSet(false, true)) {
			LogUtils.d(TAG + "load.is loading");
			return;
		}
		LogUtils.d(TAG + "load.start,isManual=" + isManual + ",isUnity=" + isUnity);
		// Start time kept only to log the load duration in onLoaded.
		mAdLoadingTime = System.currentTimeMillis();
		mAd = new FeedAd();
		mAd.loadAd(Xlab.getActivity(), mContainer, Config.AD_ID_FEED_ARR[0], new AdLoadListener() {
			@Override
			public void onLoaded() {
				LogUtils.d(TAG + "load.success,LoadDuration=" + (System.currentTimeMillis() - mAdLoadingTime));
				isLoading.set(false);
				isLoaded.set(true);
				if (isManual) {
					// isLoaded is already true here, so showAd continues to the show instead of
					// calling loadAd again.
					showAd(sceneId, true);
				}
			}

			@Override
			public void onTimeout() {
				LogUtils.e(TAG + "load.timeout");
				isLoading.set(false);
			}

			@Override
			public void onError(String error) {
				LogUtils.e(TAG + "load.error,e=" + error);
				isLoading.set(false);
				isLoaded.set(false);
				// Failures are reported through uploadAdData, but no retry is scheduled.
				uploadPlatform.uploadAdData(UploadEvent, "Load error", error);
			}
		});
	}

	/**
	 * Shows in AdBaseActivity, started over the game's activity; loads first when nothing is
	 * loaded.
	 */
	public static void showAd(String sceneId,boolean isManual){
		if (!isAdLoaded() || mAd == null) {
			// The caller's isManual is passed in the isUnity position; the load itself always uses
			// isManual true.
			loadAd(true, sceneId, false, isManual);
			return;
		}
		Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
		if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
			waitAd(sceneId);
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(currentActivity, "com.gallavik.ui.AdBaseActivity");
		currentActivity.startActivity(intent);
		// The 600 ms delay gives AdBaseActivity time to become current. ShowNativeAdRunnable
		// retries if it has not.
		ThreadUtils.runOnUiThreadDelayed(new ShowNativeAdRunnable(sceneId, isManual), 600);
	}
}
