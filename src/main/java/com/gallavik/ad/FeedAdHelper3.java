/*
 * Runs a third feed slot whose showAd, when its own ad is not ready, passes the same request to
 * FeedAdHelper4 or FeedAdHelper5 instead of loading. Loads are guarded by mAdLoading so that only
 * one runs at a time. Failed loads retry with the same placement, switching between the first and
 * last id while AdConfig allows. A non-empty paras string is parsed by SpotAnalysis into static
 * fields before each show. hideAd tears down the ad and container and always schedules a new load.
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
import com.gallavik.spot.SpotAnalysis;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedAdHelper3 {
  private static final String TAG = "FeedAdHelper3.";

  private static FeedAd mAd;
  /**
   * Set at the start of a load and cleared first in every load callback, so a retry or show
   * started from a callback is not blocked.
   */
  static final AtomicBoolean mAdLoading = new AtomicBoolean();
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  /**
   * The only readiness check isAdLoaded uses; FeedAd's own flag is not consulted here.
   */
  static final AtomicBoolean isLoaded = new AtomicBoolean();

  /**
   * Reset only by a successful load, so the retry budget spans separate loadAd calls until one
   * succeeds.
   */
  static int tryLoadNum = 0;

  public static int showMaxLoadNum = 1;
  private static int showLoadNum = 0;

  public static int TYPE_SPOT = 0;
  public static int TYPE_TIMER = 1;
  public static int TYPE_REFRESH = 2;

  static boolean isShowing = false;
  private static boolean isFirstStartRefresh = true;

  private static int iSpotType = 0;
  private static int iX = 0;
  private static int iY = 0;
  private static int iH = 0;
  private static int iW = 0;
  private static int iRefresh = 0;
  /**
   * Package-visible because FeedAdHelper3ShowListener reads it to decide the showing state.
   */
  static int iMore = 0;

  public static void loadAd() {
    loadAd(false, false);
  }

  public static void loadAd(boolean isShow, boolean useLastId) {
    loadAd(isShow, useLastId, Gravity.CENTER, 0, 0, TYPE_SPOT, "");
  }

  public static void loadAd(boolean isShow, boolean useLastId, int gravity, int horizontalMargin, int verticalMargin, int type, String paras) {
    loadAd(isShow, useLastId, gravity, horizontalMargin, verticalMargin, type, paras, false);
  }

  /**
   * Loads the first feed id, or the last one, and shows once loaded when isShow is set. One load
   * runs at a time.
   */
  public static void loadAd(boolean isShow, boolean useLastId, int gravity, int horizontalMargin, int verticalMargin, int type, String paras, boolean isRetry) {
    // A second call while a load is running is dropped, including its isShow request and
    // placement.
    if (!mAdLoading.compareAndSet(false, true)) {
      LogUtils.d(TAG + "load.is loading");
      return;
    }
    String[] ids = Config.AD_ID_FEED_ARR;
    // A new FeedAd replaces mAd before the load result is known, so showAd checks isLoaded and not
    // mAd alone.
    mAd = new FeedAd();
    mAd.loadAd(Xlab.getActivity(), mContainer, useLastId ? ids[ids.length - 1] : ids[0], new AdLoadListener() {
      @Override
      public void onLoaded() {
        LogUtils.d(TAG + "load.success");
        mAdLoading.set(false);
        tryLoadNum = 0;
        isLoaded.set(true);
        if (isShow) {
          // mAdLoading is already cleared, so a show that passes work on to the other helpers does
          // not block later loads here.
          showAd(gravity, horizontalMargin, verticalMargin, type, paras, isRetry);
        }
      }

      @Override
      public void onTimeout() {
        LogUtils.e(TAG + "load.timeout");
        mAdLoading.set(false);
        tryLoadAgain(isShow, useLastId, gravity, horizontalMargin, verticalMargin, type, paras);
      }

      @Override
      public void onError(String error) {
        LogUtils.e(TAG + "load.error,e=" + error);
        mAdLoading.set(false);
        isLoaded.set(false);
        tryLoadAgain(isShow, useLastId, gravity, horizontalMargin, verticalMargin, type, paras);
      }
    });
  }

  static void tryLoadAgain(boolean isShow, boolean usedLastId, int gravity, int horizontalMargin, int verticalMargin, int type, String paras) {
    int needTry = AdConfig.getNeedTry();
    int tryMaxLoad = AdConfig.getTryMaxLoad();
    int tryLoadCD = AdConfig.getTryLoadCD();
    // The retry runs only when AdConfig's need-try value is exactly 1. With a limit of 3, failures
    // go first id, then last, then first, then last, and then stop with tryLoadNum at 3.
    if (needTry == 1 && tryLoadNum < tryMaxLoad) {
      tryLoadNum++;
      if (!usedLastId) {
        LogUtils.e(TAG + "load error.use last id try load " + tryLoadNum);
        // Unlike the other helpers, the retry keeps gravity, margins, type and paras; only isRetry
        // falls back to false.
        ThreadUtils.runOnUiThreadDelayed(() -> loadAd(isShow, true, gravity, horizontalMargin, verticalMargin, type, paras), tryLoadCD);
      } else {
        LogUtils.e(TAG + "load error.try load " + tryLoadNum);
        ThreadUtils.runOnUiThreadDelayed(() -> loadAd(isShow, false, gravity, horizontalMargin, verticalMargin, type, paras), tryLoadCD);
      }
    }
  }

  public static boolean isAdLoaded() {
    return isLoaded.get();
  }

  public static void showAd(int gravity, int horizontalMargin, int verticalMargin) {
    showAd(gravity, horizontalMargin, verticalMargin, TYPE_SPOT);
  }

  public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type) {
    showAd(gravity, horizontalMargin, verticalMargin, type, "");
  }

  public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type, String paras) {
    showAd(gravity, horizontalMargin, verticalMargin, type, paras, false);
  }

  private static void showFeedAd4(int gravity, int horizontalMargin, int verticalMargin, int type, String paras) {
    FeedAdHelper4.showAd(gravity, horizontalMargin, verticalMargin, type, paras);
  }

  private static void showFeedAd5(int gravity, int horizontalMargin, int verticalMargin, int type, String paras) {
    FeedAdHelper5.showAd(gravity, horizontalMargin, verticalMargin, type, paras);
  }

  public static void hideAd() {
    LogUtils.d(TAG + "show ad,hide");
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    // The container is detached here, so the next show starts from a view with no parent.
    if (mContainer.getParent() != null) {
      LogUtils.d(TAG + "show ad,clean Container parent child");
      ((ViewGroup) mContainer.getParent()).removeView(mContainer);
    }
    isShowing = false;
    // Runs on every hide, so a fresh ad loads, without showing, after AdConfig's delay.
    ThreadUtils.runOnUiThreadDelayed(() -> loadAd(), AdConfig.getLoadAgainCD());
  }

  /**
   * Shows this slot's ad over the current activity when it is loaded; otherwise the same call goes
   * to the feed banner (gravity 101) or to the feed ad in the ad activity.
   */
  public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type, String paras, boolean isRetry) {
    if (paras != null && !paras.isEmpty()) {
      // SpotAnalysis.getParas must return at least seven values in this order. The fields are
      // updated before the showing check, so they change even when the call then returns early.
      int[] values = SpotAnalysis.getParas(paras);
      iSpotType = values[0];
      iX = values[1];
      iY = values[2];
      iH = values[3];
      iW = values[4];
      iRefresh = values[5];
      iMore = values[6];
    }
    if (isShowing) {
      LogUtils.d(TAG + "show.is showing");
      return;
    }
    Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
    // Any of the three missing sends the request elsewhere; no load is started here.
    if (!isAdLoaded() || mAd == null || currentActivity == null) {
      LogUtils.d(TAG + "show.ad is not ready,gravity=" + gravity);
      // Gravity 101 goes to FeedAdHelper4, and any other value to FeedAdHelper5, with the same
      // arguments.
      if (gravity == 101) {
        showFeedAd4(gravity, horizontalMargin, verticalMargin, type, paras);
      } else {
        showFeedAd5(gravity, horizontalMargin, verticalMargin, type, paras);
      }
      return;
    }
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
    params.leftMargin = horizontalMargin;
    params.topMargin = verticalMargin;
    if (mContainer.getParent() != null) {
      ((ViewGroup) mContainer.getParent()).removeView(mContainer);
    }
    currentActivity.addContentView(mContainer, params);
    // The listener gets gravity so it can decide, together with iMore, whether the slot counts as
    // showing.
    mAd.showAd(currentActivity, mContainer, paras, new FeedAdHelper3ShowListener(gravity, type));
  }
}
