/*
 * Runs a second, separate feed ad slot with the same flow as FeedAdHelper, but with its own ad,
 * container, flags and counters. It loads the first id of Config.AD_ID_FEED_ARR, retries through
 * tryLoadAgain, shows in the current activity with FeedAdHelper2ShowListener and can reload after
 * hideAd. It takes no paras and passes an empty scene id. It shares FeedAdHelper.insertIsShowing,
 * which its listener sets and its hideAd clears.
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
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedAdHelper2 {
  private static final String TAG = "FeedAdHelper2.";

  private static FeedAd mAd;
  static final AtomicBoolean mAdLoading = new AtomicBoolean();
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  /**
   * Set by a successful load here, cleared by a load error and by
   * FeedAdHelper2ShowListener.onShown, and read with FeedAd's own flag in isAdLoaded.
   */
  static final AtomicBoolean isLoaded = new AtomicBoolean();

  public static boolean isNeedTryLoadAgain = true;
  public static int tryMaxLoadNum = 1;
  private static int tryLoadCD = 3;
  /**
   * Reset only on a successful load, so once the AdConfig limit is reached, failed loads stop
   * retrying until a load succeeds.
   */
  static int tryLoadNum = 0;

  public static int showMaxLoadNum = 1;
  private static int showLoadNum = 0;

  public static int TYPE_SPOT = 0;
  public static int TYPE_TIMER = 1;
  public static int TYPE_REFRESH = 2;

  static boolean isShowing = false;

  public static void loadAd() {
    loadAd(false, false);
  }

  public static void loadAd(boolean isShow, boolean useLastId) {
    loadAd(isShow, useLastId, Gravity.CENTER, 0, 0, TYPE_SPOT);
  }

  public static void loadAd(boolean isShow, boolean useLastId, int gravity, int horizontalMargin, int verticalMargin, int type) {
    loadAd(isShow, useLastId, gravity, horizontalMargin, verticalMargin, type, false);
  }

  public static void loadAd(boolean isShow, boolean useLastId, int gravity, int horizontalMargin, int verticalMargin, int type, boolean isRetry) {
    String[] ids = Config.AD_ID_FEED_ARR;
    mAd = new FeedAd();
    // With useLastId set, the last configured id is used; an empty array would fail on indexing.
    mAd.loadAd(Xlab.getActivity(), mContainer, useLastId ? ids[ids.length - 1] : ids[0], new AdLoadListener() {
      @Override
      public void onLoaded() {
        LogUtils.d(TAG + "load.success");
        tryLoadNum = 0;
        isLoaded.set(true);
        if (isShow) {
          // Shows with the same placement the request carried.
          showAd(gravity, horizontalMargin, verticalMargin, type, isRetry);
        }
      }

      @Override
      public void onTimeout() {
        LogUtils.e(TAG + "load.timeout");
        tryLoadAgain(isNeedTryLoadAgain, isShow, useLastId);
      }

      @Override
      public void onError(String error) {
        LogUtils.e(TAG + "load.error,e=" + error);
        isLoaded.set(false);
        tryLoadAgain(isNeedTryLoadAgain, isShow, useLastId);
      }
    });
  }

  static void tryLoadAgain(boolean needTry, boolean isShow, boolean usedLastId) {
    tryMaxLoadNum = AdConfig.getTryMaxLoad();
    tryLoadCD = AdConfig.getTryLoadCD();
    // Example with AdConfig's limit at 1: the first failure on the first id retries once with the
    // last id after tryLoadCD. If that also fails, tryLoadNum is already 1 and nothing more
    // happens.
    if (needTry && tryLoadNum < tryMaxLoadNum) {
      tryLoadNum++;
      if (!usedLastId) {
        LogUtils.e(TAG + "load error.use last id try load " + tryLoadNum);
        // The retry drops the caller's gravity, margins and type and uses the defaults from
        // loadAd(isShow, useLastId).
        ThreadUtils.runOnUiThreadDelayed(() -> loadAd(isShow, true), tryLoadCD);
      } else {
        LogUtils.e(TAG + "load error.use half interstitial id try load " + tryLoadNum);
        // Reached only when the failed load had already used the last id; the half interstitial is
        // asked to show without a preload.
        ThreadUtils.runOnUiThreadDelayed(() -> HalfInterstitialAdHelper.showAd(false), 10L);
      }
    }
  }

  public static boolean isAdLoaded() {
    // mAd's own flag is cleared by FeedAd.showAd, so after any show attempt this stays false until
    // a new load succeeds.
    return mAd != null && mAd.isLoaded() && isLoaded.get();
  }

  public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type) {
    showAd(gravity, horizontalMargin, verticalMargin, type, false);
  }

  public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type, boolean isRetry) {
    if (isShowing) {
      LogUtils.d(TAG + "show.is showing");
      return;
    }
    if (!isAdLoaded()) {
      // Only one load per unanswered show: repeated calls before the load lands, or after it
      // fails, start no further loads until a show gets through.
      if (showLoadNum < showMaxLoadNum) {
        showLoadNum++;
        loadAd(true, false, gravity, horizontalMargin, verticalMargin, type, isRetry);
      }
      return;
    }
    Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
    if (currentActivity == null) {
      LogUtils.d(TAG + "show.currentActivity is null");
      return;
    }
    showLoadNum = 0;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
    params.leftMargin = horizontalMargin;
    params.topMargin = verticalMargin;
    // The shared container may still sit in an earlier activity, so it is detached before being
    // added again.
    if (mContainer.getParent() != null) {
      ((ViewGroup) mContainer.getParent()).removeView(mContainer);
    }
    currentActivity.addContentView(mContainer, params);
    mAd.showAd(currentActivity, mContainer, "", new FeedAdHelper2ShowListener(type));
  }

  public static void hideAd() {
    hideAd(true);
  }

  public static void hideAd(boolean isAdAutoRefresh) {
    isShowing = false;
    // Clears the flag FeedAdHelper also uses, since this slot's listener set it on show.
    FeedAdHelper.insertIsShowing = false;
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    if (isAdAutoRefresh) {
      // The reload only loads; nothing is shown until showAd is called again.
      ThreadUtils.runOnUiThreadDelayed(() -> loadAd(), AdConfig.getLoadAgainCD());
    }
  }
}
