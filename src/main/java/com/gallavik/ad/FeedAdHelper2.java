package com.gallavik.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.backstage.jsondata.AdConfig;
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
  }

  public static void loadAd(boolean useLastId, boolean b) {

  }

  public static void loadAd(boolean isShow, boolean isSpecialGame, int i, int iX, int iY, int iW) {

  }

  public static void loadAd(boolean isShow, boolean isSpecialGame, int i, int iX, int iY, int iW, boolean b) {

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

  }

  public static void showAd(int i, int startTime, int adRequestIntervalTime, int maxLoadNum, boolean isBreakFlag) {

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
