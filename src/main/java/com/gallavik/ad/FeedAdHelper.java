/*
 * Keeps one FeedAd at a time in static state and shows it inside a shared FrameLayout attached to
 * whichever activity is current. loadAd requests the first id of Config.AD_ID_FEED_ARR, or the
 * last on a retry; success sets isLoaded and, when asked, shows, while timeout and error go to
 * tryLoadAgain. showAd starts a load when nothing is ready, limited by showMaxLoadNum. Otherwise
 * it moves the container into the current activity and shows with a FeedAdHelperShowListener,
 * which sets the showing flags. hideAd destroys the ad, clears those flags and can schedule a
 * fresh load.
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

public class FeedAdHelper {
  private static final String TAG = "FeedAdHelper.";

  /**
   * Replaced by each loadAd and set to null by hideAd.
   */
  private static FeedAd mAd;
  static final AtomicBoolean mAdLoading = new AtomicBoolean();
  /**
   * Built once from the application context and reused across activities, so it is detached from
   * any old parent before each show.
   */
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  /**
   * Helper-level flag, set by a successful load and cleared by a load error and by
   * FeedAdHelperShowListener.onShown. isAdLoaded also needs FeedAd's own flag.
   */
  static final AtomicBoolean isLoaded = new AtomicBoolean();

  public static boolean isNeedTryLoadAgain = true;
  /**
   * tryMaxLoadNum and tryLoadCD are overwritten from AdConfig on every tryLoadAgain call, so these
   * starting values hold only until the first failure.
   */
  public static int tryMaxLoadNum = 1;
  private static int tryLoadCD = 3;
  /**
   * Reset only by a successful load, so failures from separate loadAd calls add up. Once the limit
   * is reached, no retry happens until some load succeeds.
   */
  static int tryLoadNum = 0;

  public static int showMaxLoadNum = 1;
  /**
   * Counts loads started by showAd since the last show that got through. With showMaxLoadNum 1,
   * the first show with nothing loaded starts one load; later shows do nothing until a show passes
   * the checks and resets this to 0.
   */
  private static int showLoadNum = 0;

  public static int TYPE_SPOT = 0;
  public static int TYPE_TIMER = 1;
  public static int TYPE_REFRESH = 2;

  public static boolean insertIsShowing = false;

  private static boolean isFeed1 = true;

  static boolean isShowing = false;
  private static boolean isSpecialGame = false;

  private static boolean isFirstStartRefresh = true;
  private static int maxLoadNum = 0;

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
   * Loads the first feed id, or the last one, and shows once loaded when isShow is set.
   */
  public static void loadAd(boolean isShow, boolean useLastId, int gravity, int horizontalMargin, int verticalMargin, int type, String paras, boolean isRetry) {
    // The array must hold at least one id. With a single id, useLastId picks the same one.
    String[] ids = Config.AD_ID_FEED_ARR;
    mAd = new FeedAd();
    mAd.loadAd(Xlab.getActivity(), mContainer, useLastId ? ids[ids.length - 1] : ids[0], new AdLoadListener() {
      @Override
      public void onLoaded() {
        LogUtils.d(TAG + "load.success");
        tryLoadNum = 0;
        isLoaded.set(true);
        // The captured placement arguments are reused, so the ad shows where the original request
        // asked.
        if (isShow) {
          showAd(gravity, horizontalMargin, verticalMargin, type, paras, isRetry);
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
    // With AdConfig giving a limit of 2, a failure on the first id reloads with the last id after
    // tryLoadCD. A second failure, now with usedLastId true, hands off to
    // HalfInterstitialAdHelper, and a third failure stops, since 2 < 2 is false.
    if (needTry && tryLoadNum < tryMaxLoadNum) {
      tryLoadNum++;
      if (!usedLastId) {
        LogUtils.e(TAG + "load error.use last id try load " + tryLoadNum);
        // This retry goes through loadAd(isShow, true), so it uses centre gravity, zero margins,
        // TYPE_SPOT and empty paras, not the original request's values.
        ThreadUtils.runOnUiThreadDelayed(() -> loadAd(isShow, true), tryLoadCD);
      } else {
        LogUtils.e(TAG + "load error.use half interstitial id try load " + tryLoadNum);
        ThreadUtils.runOnUiThreadDelayed(() -> HalfInterstitialAdHelper.showAd(false), 10L);
      }
    }
  }

  public static boolean isAdLoaded() {
    // All three must hold: an ad object, FeedAd's own one-shot flag and this helper's flag.
    return mAd != null && mAd.isLoaded() && isLoaded.get();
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

  /**
   * Shows over the current activity, loading first when nothing is loaded.
   */
  public static void showAd(int gravity, int horizontalMargin, int verticalMargin, int type, String paras, boolean isRetry) {
    if (isShowing) {
      LogUtils.d(TAG + "show.is showing");
      return;
    }
    if (!isAdLoaded()) {
      if (showLoadNum < showMaxLoadNum) {
        showLoadNum++;
        loadAd(true, false, gravity, horizontalMargin, verticalMargin, type, paras, isRetry);
      }
      return;
    }
    Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
    if (currentActivity == null) {
      LogUtils.d(TAG + "show.currentActivity is null");
      return;
    }
    // Reset only once a show passes the loading and activity checks.
    showLoadNum = 0;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
    params.leftMargin = horizontalMargin;
    params.topMargin = verticalMargin;
    // A view can have only one parent, and adding it while still attached elsewhere throws, so it
    // is removed first.
    if (mContainer.getParent() != null) {
      ((ViewGroup) mContainer.getParent()).removeView(mContainer);
    }
    currentActivity.addContentView(mContainer, params);
    // paras is passed as the scene id.
    mAd.showAd(currentActivity, mContainer, paras, new FeedAdHelperShowListener(type));
  }

  public static void hideAd() {
    hideAd(true);
  }

  public static void hideAd(boolean isAdAutoRefresh) {
    LogUtils.d(TAG + "hideAd");
    isShowing = false;
    insertIsShowing = false;
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    if (isAdAutoRefresh) {
      // When isAdAutoRefresh is set, a new load without showing is scheduled after AdConfig's
      // reload delay.
      ThreadUtils.runOnUiThreadDelayed(() -> loadAd(), AdConfig.getLoadAgainCD());
    }
  }
}
