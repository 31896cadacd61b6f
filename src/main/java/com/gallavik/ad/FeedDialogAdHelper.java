/*
 * Loads one feed ad into an off-screen container and shows it inside AdBaseActivity. A loading
 * flag, claimed with compareAndSet, keeps a second load from starting while one is running. showAd
 * loads first when nothing is ready. When another activity is current, it starts AdBaseActivity
 * and retries 600 ms later. When AdBaseActivity is current, it hands the show to
 * ShowDialogAdRunnable. That runnable shares mAd, isLoaded, isShowing and insertIsShowing with
 * this class. hideAd destroys the ad and schedules a fresh load after the configured cool-down.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Xlab;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedDialogAdHelper {
	private static final String TAG = "FeedDialogAdHelper.";

	/**
	 * Replaced on each load and set to null by hideAd. ShowDialogAdRunnable reads it directly to
	 * show the ad.
	 */
	static FeedAd mAd;
	static final AtomicBoolean mAdLoading = new AtomicBoolean();
	/**
	 * Used only as the target of the load. The show goes into a new container that
	 * ShowDialogAdRunnable creates in AdBaseActivity.
	 */
	private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
	/**
	 * Set true by a successful load and cleared by a failed load or a shown ad. isAdLoaded needs
	 * it together with the ad's own flag.
	 */
	static final AtomicBoolean isLoaded = new AtomicBoolean();
	public static int TYPE_SPOT = 0;
	public static int TYPE_TIMER = 1;
	public static int TYPE_REFRESH = 2;
	//是否在显示
	public static boolean insertIsShowing = false;
	private static boolean isFeed1 = true;
	static boolean isShowing  = false;

	private static boolean isSpecialGame = false;
	private static boolean isFirstStartRefresh = true;
	/**
	 * Number of retries used since the last successful load. It is reset to 0 on success and
	 * capped by AdConfig.getTryMaxLoad().
	 */
	private static int maxLoadNum =0;

	public static void loadAd(){
		loadAd(false, true);
	}

	public static void loadAd(boolean isManual,boolean isFeed) {
		loadAd(isManual, isFeed, Gravity.CENTER, 0, 0, TYPE_SPOT, "");
	}

	public static boolean isAdLoaded() {
		return mAd != null && mAd.isLoaded() && isLoaded.get();
	}

	public static void showAd(int gravity, int horizontalMargin, int verticalMargin) {
		showAd(gravity, horizontalMargin, verticalMargin, TYPE_SPOT);
	}

	public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type) {
		showAd(gravity, horizontalMargin, verticalMargin, type, "");
	}

	/**
	 * The ad shows in AdBaseActivity: while another activity is in front it is started, and the
	 * show comes back through showAdLater.
	 */
	public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type, String sceneId) {
		// Nothing ready: the load runs with isManual true, so its onLoaded calls this method again
		// with the same arguments.
		if (!isAdLoaded()) {
			loadAd(true, true, gravity, horizontalMargin, verticalMargin, type, sceneId);
			return;
		}
		Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
		// With no tracked activity, no activity is started but the delayed retry is still
		// scheduled. showAd therefore keeps polling every 600 ms until an activity appears.
		if (currentActivity == null || !currentActivity.getClass().getName().equals("com.gallavik.ui.AdBaseActivity")) {
			if (currentActivity != null) {
				Intent intent = new Intent();
				intent.setClassName(currentActivity, "com.gallavik.ui.AdBaseActivity");
				currentActivity.startActivity(intent);
			}
			ThreadUtils.runOnUiThreadDelayed(() -> showAdLater(gravity, horizontalMargin,
					verticalMargin, type, sceneId), 600);
			return;
		}
		// The horizontal margin is applied only as leftMargin and the vertical one only as
		// topMargin. The gravity also goes into the params.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
		layoutParams.leftMargin = horizontalMargin;
		layoutParams.topMargin = verticalMargin;
		ThreadUtils.runOnUiThreadDelayed(new ShowDialogAdRunnable(gravity, horizontalMargin,
				verticalMargin, type, layoutParams, currentActivity), 1);
	}

	/**
	 * 延迟显示FeedAd
	 */
	private static void showAdLater(int gravity, int horizontalMargin, int verticalMargin,
									int type, String sceneId) {
		showAd(gravity, horizontalMargin, verticalMargin, type, sceneId);
	}

	/**
	 * 结束 广告 Activity
	 */
	static void finishADActivity(Activity currentActivity) {
		if (currentActivity != null && (currentActivity.getClass().getName().equals("com.gallavik.ui.AdBaseActivity"))) {
			currentActivity.finish();
		}
	}

	public static void hideAd() {
		LogUtils.d(TAG+"hideAd");
		if (mAd != null) {
			mAd.destroy();
			mAd = null;
		}
		// Destroying the ad makes isAdLoaded false. A plain loadAd (not manual, first id) is then
		// scheduled after getLoadAgainCD.
		isShowing = false;
		ThreadUtils.runOnUiThreadDelayed(() -> {
			loadAd();
		}, AdConfig.getLoadAgainCD());
	}

	/**
	 * isFeed takes the first feed id, else the last; isManual shows the ad once it loads. A failed
	 * load is tried again as the settings say.
	 */
	public static void loadAd(boolean isManual, boolean isFeed, int gravity, int horizontalMargin, int verticalMargin,
							  int type, String sceneId) {
		// Returns early if an ad is ready or a load is in flight. Because compareAndSet claims the
		// flag atomically, two callers cannot both start a load.
		if (isAdLoaded()) {
			LogUtils.d(TAG + "load.is loaded");
			return;
		}
		if (!mAdLoading.compareAndSet(false, true)) {
			LogUtils.d(TAG + "load.is loading");
			return;
		}
		// isFeed true picks the first id and false picks the last. With a single id, both choices
		// pick the same entry.
		String[] ids = Config.AD_ID_FEED_ARR;
		mAd = new FeedAd();
		mAd.loadAd(Xlab.getActivity(), mContainer, isFeed ? ids[0] : ids[ids.length - 1], new AdLoadListener() {
			@Override
			public void onLoaded() {
				LogUtils.d(TAG + "load.success");
				// isLoaded is set before showAd runs, so showAd finds the ad ready instead of
				// calling loadAd again.
				mAdLoading.set(false);
				maxLoadNum = 0;
				isLoaded.set(true);
				if (isManual) {
					showAd(gravity, horizontalMargin, verticalMargin, type, sceneId);
				}
			}

			@Override
			public void onTimeout() {
				LogUtils.e(TAG + "load.timeout");
				// A timeout frees the loading flag but schedules no retry.
				mAdLoading.set(false);
			}

			@Override
			public void onError(String error) {
				LogUtils.e(TAG + "load.error,e=" + error);
				mAdLoading.set(false);
				isLoaded.set(false);
				// Example with needTry 1 and tryMaxLoad 2. The first load uses ids[0] and fails,
				// so maxLoadNum goes 0→1 and the last id is retried. That also fails, so
				// maxLoadNum goes 1→2 and ids[0] is retried. A third failure finds 2 < 2 false and
				// stops: three attempts in total.
				if (AdConfig.getNeedTry() == 1 && maxLoadNum < AdConfig.getTryMaxLoad()) {
					maxLoadNum++;
					ThreadUtils.runOnUiThreadDelayed(() -> loadAd(isManual, !isFeed, gravity, horizontalMargin,
							verticalMargin, type, sceneId), AdConfig.getTryLoadCD());
				}
			}
		});
	}
}
