/*
 * Runs a second, independent banner slot with the same static pattern as BannerAdHelper: its own
 * BannerAd, container, flags and counters, loading the banner id stored under AS_AD_ID_BANNER2.
 * loadAd replaces the previous banner and retries failures through tryLoadAgain. showAd waits for
 * the Unity activity, starts a load when nothing is ready, then adds the container at wrapped size
 * and the given gravity and starts a three second watchdog. Unlike the first slot it checks no
 * launch or close gates and sets no margins. BannerAdHelper2ShowListener reports back, and hideAd
 * destroys the banner and schedules a reload.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Xlab;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAdHelper2 {
  /**
   * Destroyed and replaced by each loadAd; null after hideAd.
   */
  private static BannerAd mAd;
  private static final String TAG = "BannerAdHelper2";
  private static long mAdLoadingTime;
  static final AtomicBoolean mAdLoading = new AtomicBoolean();
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  /**
   * Set by onLoaded, cleared by a new load, a load error or BannerAdHelper2ShowListener.onShown;
   * unlike the first slot this flag alone decides isAdLoaded.
   */
  static final AtomicBoolean isLoaded = new AtomicBoolean();

  public static void loadAd() {
    loadAd(!AdUtils.isPortrait(), Gravity.BOTTOM, false, false);
  }

  /**
   * Retries since the last successful load; only onLoaded resets it.
   */
  private static int tryLoadNum = 0;
  /**
   * Counts the 1000 ms polls of waitAd; it gives up at 50.
   */
  public static int waitMaxTime = 0;
  /**
   * Allows one show-triggered load before a show reaches the screen.
   */
  public static int showMaxLoadNum = 1;

  /**
   * Loads the stored second banner id; with needShow the banner is shown once it loads.
   */
  public static void loadAd(final boolean landscape, final int gravity,final boolean isCenter, boolean needShow) {
    LogUtils.d(TAG + "loadAd,landscape=" + landscape + ",needShow=" + needShow);
    if (mAd != null) {
      mAd.destroy();
    }
    isLoaded.set(false);
    mAd = new BannerAd();
    mAdLoadingTime = System.currentTimeMillis();
    mAd.loadAd(Xlab.getActivity(), mContainer, Config.getId("AS_AD_ID_BANNER2"), new AdLoadListener() {
      @Override
      public void onLoaded() {
        LogUtils.d(TAG + "load.success,LoadDuration=" + (System.currentTimeMillis() - mAdLoadingTime));
        tryLoadNum = 0;
        isLoaded.set(true);
        // The show after a successful load is marked a retry and keeps the requested centering.
        if (needShow) {
          showAd(gravity, isCenter, true);
        }
      }

      @Override
      public void onTimeout() {
        LogUtils.e(TAG + "load.timeout");
        tryLoadAgain(landscape, gravity, isCenter, needShow);
      }

      @Override
      public void onError(String error) {
        LogUtils.e(TAG + "load.error,e=" + error);
        isLoaded.set(false);
        tryLoadAgain(landscape, gravity, isCenter, needShow);
      }
    });
  }
  
  static void tryLoadAgain(boolean landscape, int gravity, boolean isCenter,
      boolean needShow) {
    int needTry = AdConfig.getNeedTry();
    int tryMaxNum = AdConfig.getTryMaxLoad();
    int tryLoadCD = AdConfig.getTryLoadCD();

    if (needTry == 1) {
      // With tryMaxLoad 2, the third and later failures in a row are not retried; each retry is
      // delayed by tryLoadCD.
      if (tryLoadNum < tryMaxNum) {
        tryLoadNum++;
        LogUtils.e(TAG + "load error.try load " + tryLoadNum);
        ThreadUtils.runOnUiThreadDelayed(
            () -> loadAd(landscape, gravity,isCenter, needShow), tryLoadCD);
      }
    }
  }



  public static boolean isAdLoaded() {
    return isLoaded.get();
  }

  public static void showAd(int gravity) {
    showAd(gravity, false);
  }

  public static void showAd(int gravity,boolean isCenter) {
    showAd(gravity, isCenter, false);
  }

  public static void showAd(int gravity, boolean isCenter,boolean isRetry) {
    Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
    if (currentActivity == null
        || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
      waitAd(gravity, isCenter);
      return;
    }
    // mAd is checked as well because hideAd can null it while the flag is still set.
    if (!isAdLoaded() || mAd == null) {
      if (showLoadNum < showMaxLoadNum) {
        showLoadNum++;
        loadAd(!AdUtils.isPortrait(), gravity, isCenter, true);
      }
      return;
    }
    showLoadNum = 0;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Gravity.BOTTOM (0x50) with isCenter becomes 0x51, bottom and horizontally centred.
    params.gravity = isCenter ? gravity | Gravity.CENTER_HORIZONTAL : gravity;
    ViewGroup parent = (ViewGroup) mContainer.getParent();
    // The shared container must leave its old parent before addContentView can take it.
    if (parent != null) {
      parent.removeView(mContainer);
    }
    currentActivity.addContentView(mContainer, params);
    // A show callback must set AdIsOver within ShowTimeOut seconds or the watchdog retries.
    AdIsOver = false;
    checkAdSuccess(gravity);
    mAd.showAd(currentActivity, mContainer, new BannerAdHelper2ShowListener());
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
      // A banner shown again in the meantime stays.
      ThreadUtils.runOnUiThreadDelayed(() -> {
        if (mAd == null) {
          BannerAdHelper2.loadAd();
        }
      }, AdConfig.getLoadAgainCD());
    }
  }

  static boolean AdIsOver = false;

  private static int showLoadNum = 0;

  private static void checkAdSuccess(int gravity) {
    // If neither onShown nor onError has answered after three seconds, retries through
    // showAd(gravity), which drops the centering.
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

  private static void waitAd(int gravity, boolean isCenter) {
    String unityActivityName = AppUtils.getUnityActivityName();
    Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
    if (currentActivity != null
        && currentActivity.getClass().getName().equals(unityActivityName)) {
      // Reset on success so the next wait gets a full 50 polls.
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
          // After 50 unanswered polls the show is dropped and the counter is freed 1100 ms later.
          ThreadUtils.runOnUiThreadDelayed(
              () -> waitMaxTime = 0,
              1100);
          LogUtils.d(TAG + "waitAd timeout,currentActivity is " + currentActivity + ",getUnityActivityName is " + unityActivityName);

      }
    }
  }

  public static void moveBanner(int gravity, int topMargin) {
    // Before the first show the container has no layout params and nothing moves.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainer
        .getLayoutParams();
    if (layoutParams != null) {
      layoutParams.gravity = gravity;
      layoutParams.topMargin = SizeUtils.dp2px(topMargin);
      mContainer.setLayoutParams(layoutParams);
    }
  }
}
