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

/**
 * Second feed slot with the same flow as FeedAdHelper, but with its own ad, flags and retry count.
 */
public class FeedAdHelper2 {
  private static final String TAG = "FeedAdHelper2.";

  private static FeedAd mAd;
  static final AtomicBoolean mAdLoading = new AtomicBoolean();
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  static final AtomicBoolean isLoaded = new AtomicBoolean();

  public static boolean isNeedTryLoadAgain = true;
  public static int tryMaxLoadNum = 1;
  private static int tryLoadCD = 3;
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

  /**
   * Takes (isShow, useLastId), as tryLoadAgain calls it.
   */
  public static void loadAd(boolean useLastId, boolean b) {
    loadAd(useLastId, b, Gravity.CENTER, 0, 0, TYPE_SPOT);
  }

  public static void loadAd(boolean isShow, boolean isSpecialGame, int i, int iX, int iY, int iW) {
    loadAd(isShow, isSpecialGame, i, iX, iY, iW, false);
  }

  /**
   * Takes (isShow, useLastId, gravity, horizontalMargin, verticalMargin, type, isRetry), as
   * FeedAdHelper's load does.
   */
  public static void loadAd(boolean isShow, boolean isSpecialGame, int i, int iX, int iY, int iW, boolean b) {
    String[] ids = Config.AD_ID_FEED_ARR;
    mAd = new FeedAd();
    mAd.loadAd(Xlab.getActivity(), mContainer, isSpecialGame ? ids[ids.length - 1] : ids[0], new AdLoadListener() {
      @Override
      public void onLoaded() {
        LogUtils.d(TAG + "load.success");
        tryLoadNum = 0;
        isLoaded.set(true);
        if (isShow) {
          showAd(i, iX, iY, iW, b);
        }
      }

      @Override
      public void onTimeout() {
        LogUtils.e(TAG + "load.timeout");
        tryLoadAgain(isNeedTryLoadAgain, isShow, isSpecialGame);
      }

      @Override
      public void onError(String error) {
        LogUtils.e(TAG + "load.error,e=" + error);
        isLoaded.set(false);
        tryLoadAgain(isNeedTryLoadAgain, isShow, isSpecialGame);
      }
    });
  }

  /**
   * Same retry rule as FeedAdHelper: configured limits are read fresh, and tryLoadNum only grows
   * here.
   */
  static void tryLoadAgain(boolean needTry, boolean isShow, boolean useHalfInterstitial) {
    tryMaxLoadNum = AdConfig.getTryMaxLoad();
    tryLoadCD = AdConfig.getTryLoadCD();
    if (needTry && tryLoadNum < tryMaxLoadNum) {
      tryLoadNum++;
      if (!useHalfInterstitial) {
        LogUtils.e(TAG + "load error.use last id try load " + tryLoadNum);
        ThreadUtils.runOnUiThreadDelayed(() -> loadAd(isShow, true), tryLoadCD);
      } else {
        LogUtils.e(TAG + "load error.use half interstitial id try load " + tryLoadNum);
        // Fallback hands over to HalfInterstitialAdHelper rather than reloading this slot.
        ThreadUtils.runOnUiThreadDelayed(() -> HalfInterstitialAdHelper.showAd(false), 10L);
      }
    }
  }

  public static boolean isAdLoaded() {
    // Both this ad's flag and the static flag must be true.
    return mAd != null && mAd.isLoaded() && isLoaded.get();
  }

  public static void showAd(int i, int startTime, int adRequestIntervalTime, int maxLoadNum) {
    showAd(i, startTime, adRequestIntervalTime, maxLoadNum, false);
  }

  /**
   * Takes (gravity, horizontalMargin, verticalMargin, type, isRetry), as FeedAdHelper's show does.
   */
  public static void showAd(int i, int startTime, int adRequestIntervalTime, int maxLoadNum, boolean isBreakFlag) {
    if (isShowing) {
      LogUtils.d(TAG + "show.is showing");
      return;
    }
    if (!isAdLoaded()) {
      if (showLoadNum < showMaxLoadNum) {
        showLoadNum++;
        loadAd(true, false, i, startTime, adRequestIntervalTime, maxLoadNum, isBreakFlag);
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
        FrameLayout.LayoutParams.WRAP_CONTENT, i);
    params.leftMargin = startTime;
    params.topMargin = adRequestIntervalTime;
    if (mContainer.getParent() != null) {
      ((ViewGroup) mContainer.getParent()).removeView(mContainer);
    }
    currentActivity.addContentView(mContainer, params);
    mAd.showAd(currentActivity, mContainer, "", new FeedAdHelper2ShowListener(maxLoadNum));
  }

  public static void hideAd() {
    hideAd(true);
  }

  public static void hideAd(boolean isAdAutoRefresh) {
    isShowing = false;
    // This flag lives on FeedAdHelper and is shared, so hiding this slot also marks FeedAdHelper
    // as not showing an insert.
    FeedAdHelper.insertIsShowing = false;
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    if (isAdAutoRefresh) {
      // The default hideAd() passes true, so a close always triggers a reload after the configured
      // delay.
      ThreadUtils.runOnUiThreadDelayed(() -> loadAd(), AdConfig.getLoadAgainCD());
    }
  }
}
