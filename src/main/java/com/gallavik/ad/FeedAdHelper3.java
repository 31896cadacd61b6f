package com.gallavik.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Third feed slot. Its hide detaches the reusable container, and its retries switch between ids.
 */
public class FeedAdHelper3 {
  private static final String TAG = "FeedAdHelper3.";

  private static FeedAd mAd;
  static final AtomicBoolean mAdLoading = new AtomicBoolean();
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  static final AtomicBoolean isLoaded = new AtomicBoolean();

  static int tryLoadNum = 0;

  public static int showMaxLoadNum = 1;
  private static int showLoadNum = 0;

  public static int TYPE_SPOT = 0;
  public static int TYPE_TIMER = 1;
  public static int TYPE_REFRESH = 2;

  static boolean isShowing = false;
  private static boolean isFirstStartRefresh = true;

  private static int iTpye = 0;
  private static int iX = 0;
  private static int iY = 0;
  private static int iH = 0;
  private static int iW = 0;
  private static int iRefresh = 0;
  /**
   * Read by FeedAdHelper3ShowListener: with gravity 101 and iMore == 1, a shown ad is not marked
   * showing.
   */
  static int iMore = 0;

  public static void loadAd() {

  }

  public static void loadAd(boolean useLastId, boolean b) {

  }

  public static void loadAd(boolean isShow, boolean useLastId, int i, int iX, int iY, int iW, String startTime) {


  }

  public static void loadAd(boolean refresh, boolean halfInterstitial, int startTime, int maxLoadNum, int adRequestIntervalTime, int adRequestIntervalTime0, String videoAdInterceptRate, boolean isBreakFlag) {

  }

  /**
   * Retries only when getNeedTry() returns exactly 1 and tryLoadNum is below getTryMaxLoad(). All
   * three settings are read on each call, and the count is never reset here.
   */
  static void tryLoadAgain(boolean isShow, boolean usedLastId, int i, int iX, int iY, int iW, String startTime) {
    int needTry = AdConfig.getNeedTry();
    int tryMaxLoad = AdConfig.getTryMaxLoad();
    int tryLoadCD = AdConfig.getTryLoadCD();
    if (needTry == 1 && tryLoadNum < tryMaxLoad) {
      tryLoadNum++;
      // Each retry flips useLastId: a load without the last id retries with it, and one with it
      // retries without. Position and size arguments are passed through unchanged.
      if (!usedLastId) {
        LogUtils.e(TAG + "load error.use last id try load " + tryLoadNum);
        ThreadUtils.runOnUiThreadDelayed(() -> loadAd(isShow, true, i, iX, iY, iW, startTime), tryLoadCD);
      } else {
        LogUtils.e(TAG + "load error.try load " + tryLoadNum);
        ThreadUtils.runOnUiThreadDelayed(() -> loadAd(isShow, false, i, iX, iY, iW, startTime), tryLoadCD);
      }
    }
  }

  public static boolean isAdLoaded() {
    // Reads only the static flag; mAd is not consulted.
    return isLoaded.get();
  }

  public static void showAd(int i, int startTime, int adRequestIntervalTime) {

  }

  public static void showAd(int i, int startTime, int adRequestIntervalTime, int maxLoadNum) {

  }

  public static void showAd(int i, int startTime, int adRequestIntervalTime, int maxLoadNum, String videoAdInterceptRate) {

  }

  /**
   * These forward the same arguments unchanged to FeedAdHelper4 and FeedAdHelper5.
   */
  private static void showFeedAd4(int i, int startTime, int adRequestIntervalTime, int maxLoadNum, String videoAdInterceptRate) {
    FeedAdHelper4.showAd(i, startTime, adRequestIntervalTime, maxLoadNum, videoAdInterceptRate);
  }

  private static void showFeedAd5(int i, int startTime, int adRequestIntervalTime, int maxLoadNum, String videoAdInterceptRate) {
    FeedAdHelper5.showAd(i, startTime, adRequestIntervalTime, maxLoadNum, videoAdInterceptRate);
  }

  public static void hideAd() {
    LogUtils.d(TAG + "show ad,hide");
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    // The container is reused across shows. Android throws if a view that already has a parent is
    // added again, so it must be detached first.
    if (mContainer.getParent() != null) {
      LogUtils.d(TAG + "show ad,clean Container parent child");
      ((ViewGroup) mContainer.getParent()).removeView(mContainer);
    }
    isShowing = false;
    // Unlike the other slots, there is no flag here, so every hide schedules a reload.
    ThreadUtils.runOnUiThreadDelayed(() -> loadAd(), AdConfig.getLoadAgainCD());
  }

  public static void showAd(int i, int startTime, int adRequestIntervalTime, int maxLoadNum, String videoAdInterceptRate, boolean isBreakFlag) {

  }
}
