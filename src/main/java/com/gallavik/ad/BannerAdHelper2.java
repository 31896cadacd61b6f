package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Second, independent banner slot with its own ad, container, flags and retry count. Its listener
 * keeps close data under BANNER2_ keys.
 */
public class BannerAdHelper2 {
  private static BannerAd mAd;
  private static final String TAG = "BannerAdHelper2";
  private static long mAdLoadingTime;
  static final AtomicBoolean mAdLoading = new AtomicBoolean();
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  static final AtomicBoolean isLoaded = new AtomicBoolean();

  public static void loadAd() {
  }

  private static int tryLoadNum = 0;
  /**
   * Starts at 50, unlike BannerAdHelper. A first waitAd made while another activity is current
   * gives up at once, and the counter resets to 0 only 1100 later.
   */
  public static int waitMaxTime = 50;
  public static int showMaxLoadNum = 1;

  public static void loadAd(final boolean landscape, final int gravity,final boolean isCenter, boolean isFromWather) {
  }
  
  /**
   * Same retry rules as BannerAdHelper, but this tryLoadNum is counted separately.
   */
  static void tryLoadAgain(boolean landscape, int gravity, boolean isCenter,
      boolean isFromWather) {
    int needTry = AdConfig.getNeedTry();
    int tryMaxNum = AdConfig.getTryMaxLoad();
    int tryLoadCD = AdConfig.getTryLoadCD();

    if (needTry == 1) {
      if (tryLoadNum < tryMaxNum) {
        tryLoadNum++;
        LogUtils.e(TAG + "load error.try load " + tryLoadNum);
        ThreadUtils.runOnUiThreadDelayed(
            () -> loadAd(landscape, gravity,isCenter, isFromWather), tryLoadCD);
      }
    }
  }



  public static boolean isAdLoaded() {
    // Checks only this helper's flag, not whether mAd exists or is loaded.
    return isLoaded.get();
  }

  public static void showAd(int gravity) {
  }

  public static void showAd(int gravity,boolean isCenter) {
  }

  public static void showAd(int gravity, boolean isCenter,boolean isFromWather) {

  }

  public static void hideAd() {
    hideAd(true);
  }

  public static void hideAd(boolean needLoadAgain) {
    LogUtils.e(TAG + "hideAd");
    if (mAd != null) {
      mContainer.removeAllViews();
      mAd.destroy();
      mAd = null;
    }
    if (needLoadAgain) {
      ThreadUtils.runOnUiThreadDelayed(
          () -> BannerAdHelper2.loadAd(),
          AdConfig.getLoadAgainCD());
    }
  }

  static boolean AdIsOver = false;

  private static int showLoadNum = 0;

  private static void checkAdSuccess(int gravity) {
    // Same 3000 timeout as BannerAdHelper; it retries only if AdIsOver is still false.
    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
      @Override
      public void run() {
        if (!AdIsOver) {
          AdIsOver = true;
          LogUtils.d(TAG + "show.Ad not back,timeout,again goto");
          ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity), 1);
        }
      }
    } , 1000 * ShowTimeOut);
  }

  private static final long ShowTimeOut = 3;

  /**
   * Polls every 1000 for the Unity activity, for at most 50 polls.
   */
  private static void waitAd(int gravity, boolean isCenter) {
    String unityActivityName = AppUtils.getUnityActivityName();
    Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
    if (currentActivity != null
        && currentActivity.getClass().getName().equals(unityActivityName)) {
      // Reset so the next wait gets the full 50 polls.
      waitMaxTime = 0;

      ThreadUtils.runOnUiThreadDelayed(
          () -> showAd(gravity, isCenter, true),
          1);
    } else {
      if (waitMaxTime < 50) {
        waitMaxTime++;
        ThreadUtils.runOnUiThreadDelayed(
            () -> waitAd(gravity, isCenter),
            1000);
      } else {
          ThreadUtils.runOnUiThreadDelayed(
              () -> waitMaxTime = 0,
              1100);
          LogUtils.d(TAG + "waitAd timeout,currentActivity is " + currentActivity + ",getUnityActivityName is " + unityActivityName);

      }
    }
  }

  public static void moveBanner(int gravity, int topMargin) {
    // Does nothing until the container has FrameLayout params. topMargin is in dp.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainer
        .getLayoutParams();
    if (layoutParams != null) {
      layoutParams.gravity = gravity;
      layoutParams.topMargin = SizeUtils.dp2px(topMargin);
      mContainer.setLayoutParams(layoutParams);
    }
  }
}
