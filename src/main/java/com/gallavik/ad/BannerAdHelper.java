/*
 * Keeps one shared banner on screen through static state: the current BannerAd, a FrameLayout
 * container built at class load, and flags and counters that the listeners also write. loadAd
 * replaces any previous banner with a fresh load of the first configured banner id and retries
 * failures through tryLoadAgain. showAd passes the launch and close gates in bannerCanShow, waits
 * for the Unity activity, starts a load when nothing is ready, then sizes and places the
 * container, starts a three second watchdog and shows. BannerAdHelperShowListener reports back,
 * and hideAd destroys the banner and schedules a reload.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.BannerConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.spot.SpotAnalysis;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ScreenUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdHelper {
  /**
   * Only one banner at a time; each loadAd destroys the previous one before replacing it.
   */
  private static BannerAd mAd;
  private static final String TAG = "BannerAdHelper.";
  /**
   * Start time of the latest load, used only to log how long it took.
   */
  private static long mAdLoadingTime;
  static final AtomicBoolean mAdLoading = new AtomicBoolean();
  /**
   * Reused across shows and activities; showAd detaches it from its old parent before adding it to
   * the current activity.
   */
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  /**
   * Helper-level loaded flag, set by the load callback and cleared by a new load, a load error or
   * BannerAdHelperShowListener.onShown.
   */
  static final AtomicBoolean isLoaded = new AtomicBoolean();
  /**
   * Kept from the show call for setAdMargins.
   */
  private static boolean mIsCenter = false;

  public static void loadAd() {
    // Loads without showing, oriented by the current screen and anchored at the bottom.
    loadAd(!AdUtils.isPortrait(), Gravity.BOTTOM, null, false);
  }

  /**
   * Retries since the last successful load; only onLoaded resets it, so once it reaches the
   * configured maximum later failures are not retried until a load succeeds.
   */
  private static int tryLoadNum = 0;
  /**
   * Counts the 1000 ms polls of waitAd, stopping at 50; one public field shared by every waiting
   * call.
   */
  public static int waitMaxTime = 0;
  /**
   * Upper bound on loads that showAd may start before a show reaches the screen; see showLoadNum.
   */
  public static int showMaxLoadNum = 1;

  /**
   * Loads the first banner id; with needShow the banner is shown at gravity once it loads.
   */
  public static void loadAd(final boolean landscape, final int gravity,
      final JSONObject jsonObject, boolean needShow) {
    LogUtils.d(TAG + "loadAd,landscape=" + landscape + ",needShow=" + needShow);
    if (mAd != null) {
      mAd.destroy();
    }
    isLoaded.set(false);
    mAd = new BannerAd();
    mAdLoadingTime = System.currentTimeMillis();
    mAd.loadAd(Xlab.getActivity(), mContainer, Config.AD_ID_BANNER_ARR[0], new AdLoadListener() {
      @Override
      public void onLoaded() {
        LogUtils.d(TAG + "load.success,LoadDuration=" + (System.currentTimeMillis() - mAdLoadingTime));
        tryLoadNum = 0;
        isLoaded.set(true);
        // Shows with isRetry true, so the launch and close gates are not checked a second time.
        if (needShow) {
          showAd(gravity, jsonObject, true);
        }
      }

      @Override
      public void onTimeout() {
        LogUtils.e(TAG + "load.timeout");
        tryLoadAgain(landscape, gravity, jsonObject, needShow);
      }

      @Override
      public void onError(String error) {
        LogUtils.e(TAG + "load.error,e=" + error);
        isLoaded.set(false);
        tryLoadAgain(landscape, gravity, jsonObject, needShow);
      }
    });
  }
  

  public static boolean isAdLoaded() {
    // Both the BannerAd's own flag and the helper flag must be set; after the banner has shown,
    // either one reads false.
    return (mAd != null && mAd.isLoaded()) && isLoaded.get();
  }

  public static void showAd(int gravity) {
    showAd(gravity, false);
  }

  public static void showAd(int gravity, boolean isCenter) {
    // An empty position means no JSON margins.
    showAd(gravity, "", isCenter);
  }

  /**
   * position is the spot's JSON, such as {"bottom":20,"left":10}; empty for none.
   */
  public static void showAd(int gravity, String position, boolean isCenter) {
    // Saved for setAdMargins; the load callback reuses the stored value, while the watchdog's
    // showAd(gravity) resets it to false.
    mIsCenter = isCenter;
    JSONObject jo = null;
    if (position != null && !position.isEmpty()) {
      try {
        jo = new JSONObject(position);
      } catch (JSONException e) {
        // A malformed position is logged and the banner is placed without JSON margins.
        LogUtils.e(TAG + "show.position error,e=" + e);
      }
    }
    showAd(gravity, jo, false);
  }

  /**
   * The gates are checked when the show is asked for, not again once it comes back from waitAd
   * or from the load.
   */
  public static void showAd(int gravity, JSONObject jo, boolean isRetry) {
    if (!isRetry && !bannerCanShow(System.currentTimeMillis())) {
      return;
    }
    Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
    // Anything other than the Unity activity defers the show to waitAd, which polls until it
    // becomes current.
    if (currentActivity == null
        || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
      waitAd(gravity, jo);
      return;
    }
    // With showMaxLoadNum 1, the first unready show starts a load that shows on success; later
    // unready shows just return until a show reaches this point and resets the count.
    if (!isAdLoaded()) {
      if (showLoadNum < showMaxLoadNum) {
        showLoadNum++;
        loadAd(!AdUtils.isPortrait(), gravity, jo, true);
      }
      return;
    }
    showLoadNum = 0;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(setAdSize("width"),
        setAdSize("height"));
    params.gravity = gravity;
    setAdMargins(jo, params, mIsCenter);
    // A view can have only one parent, so the container leaves the previous activity's content
    // before being added again.
    ViewGroup parent = (ViewGroup) mContainer.getParent();
    if (parent != null) {
      parent.removeView(mContainer);
    }
    currentActivity.addContentView(mContainer, params);
    // Cleared before the watchdog starts; onShown or onError in BannerAdHelperShowListener set it
    // again to stop the retry.
    AdIsOver = false;
    checkAdSuccess(gravity);
    mAd.showAd(currentActivity, mContainer, new BannerAdHelperShowListener());
  }

  public static void moveBanner(int gravity, int topMargin) {
    // Layout params exist only once showAd has added the container, so before the first show
    // nothing moves; only gravity and the top margin, in dp, change.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainer
        .getLayoutParams();
    if (layoutParams != null) {
      layoutParams.gravity = gravity;
      layoutParams.topMargin = SizeUtils.dp2px(topMargin);
      mContainer.setLayoutParams(layoutParams);
    }
  }

  public static void goneAd() {
    if (mAd != null) {
      // Only hides the container; the banner stays loaded and attached.
      mContainer.setVisibility(View.GONE);
    }
  }

  public static void visibleAd() {
    if (mAd != null) {
      mContainer.setVisibility(View.VISIBLE);
    }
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
          BannerAdHelper.loadAd();
        }
      }, AdConfig.getLoadAgainCD());
    }
  }

  static void tryLoadAgain(boolean landscape, int gravity, JSONObject jo,
      boolean needShow) {
    // All three settings are read from AdConfig at each failure; needTry must be exactly 1 to
    // retry.
    int needTry = AdConfig.getNeedTry();
    int tryMaxNum = AdConfig.getTryMaxLoad();
    int tryLoadCD = AdConfig.getTryLoadCD();

    if (needTry == 1) {
      if (tryLoadNum < tryMaxNum) {
        tryLoadNum++;
        LogUtils.e(TAG + "load error.try load " + tryLoadNum);
        // With tryMaxLoad 3, the fourth failure in a row schedules nothing; each retry waits
        // tryLoadCD before loading again.
        ThreadUtils.runOnUiThreadDelayed(
            () -> loadAd(landscape, gravity, jo, needShow), tryLoadCD);
      }
    }
  }

  private static void waitAd(int gravity, JSONObject jsonObject) {
    String unityActivityName = AppUtils.getUnityActivityName();
    Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
    if (currentActivity != null
        && currentActivity.getClass().getName().equals(unityActivityName)) {
      // Reset once the activity is found, so the next wait gets a full 50 polls.
      waitMaxTime = 0;
      // The show runs as a retry one millisecond later, skipping the gates it already passed.
      ThreadUtils.runOnUiThreadDelayed(
          () -> showAd(gravity, jsonObject, true),
          1);
    } else {
      // Up to 50 polls at 1000 ms, about 50 seconds, before giving up.
      if (waitMaxTime < 50) {
        waitMaxTime++;
        ThreadUtils.runOnUiThreadDelayed(
            () -> waitAd(gravity, jsonObject),
            1000);
      } else {
          // After giving up, the requested show is dropped and the counter is reset 1100 ms later
          // so a later show can wait again.
          ThreadUtils.runOnUiThreadDelayed(
              () -> waitMaxTime = 0,
              1100);
          LogUtils.d(TAG + "waitAd timeout,currentActivity is " + currentActivity + ",getUnityActivityName is " + unityActivityName);

      }
    }
  }

  /**
   * Watchdog flag: false while a show is in flight, true once the show listener answered or the
   * watchdog fired.
   */
  static boolean AdIsOver = false;

  /**
   * Loads started by showAd since a show last reached the screen; reset when one does.
   */
  private static int showLoadNum = 0;

  /**
   * After ShowTimeOut seconds, if no show callback has set AdIsOver, marks the show over and calls
   * showAd(gravity), which checks the gates again with no JSON margins and centering off.
   */
  private static void checkAdSuccess(int gravity) {
    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
      @Override
      public void run() {
        if (!AdIsOver) {
          AdIsOver = true;
          LogUtils.d(TAG + "show.Ad not back,timeout,again goto");
          ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity), 1);
        }
      }
    } , ShowTimeOut * 1000);
  }

  private static final long ShowTimeOut = 3;

  private static boolean bannerCanShow(long curTime) {
    // Times are epoch milliseconds and the configured intervals are seconds, hence the factor
    // 1000.
    long lastLaunch = SPUtils.getLong("app_launch", 0);
    long canLaunchTimeInterval = AdConstants
        .getBannerShowAfterLaunchInterval() * 1000L;
    // With a 30 s interval, 30000 ms, a show 20000 ms after the stored launch time is refused and
    // reported as launchCD.
    if (curTime - lastLaunch < canLaunchTimeInterval) {
      LogUtils.d(TAG + "show.After launch app " + canLaunchTimeInterval
          + "s can show banner ad.");
      XlabHelper.onEventCustom("AD_BANNER_11_EXE_FAIL", "AD_PARA_MSG",
          "launchCD");
      return false;
    }

    // banner_close_count grows by one on each close in BannerAdHelperShowListener; reaching the
    // configured count stops further banners.
    int closeCount = SPUtils.getInt("banner_close_count", 0);
    if (closeCount >= AdConstants.getBannerDoNotShowAfterCloseCount()) {
      LogUtils.d(TAG + "show.close over close count.");
      XlabHelper.onEventCustom("AD_BANNER_11_EXE_FAIL", "AD_PARA_MSG",
          "closeOver");
      return false;
    }

    // BANNER_SHOW_TIME holds the time of the last close, written by
    // BannerAdHelperShowListener.onClose.
    long closeTime = SPUtils.getLong("BANNER_SHOW_TIME", 0);
    long canShowAfterInterval = AdConstants.getBannerShowAfterCloseInterval()
        * 1000L;
    if (curTime - closeTime < canShowAfterInterval) {
      LogUtils.d(TAG + "show.close Interval to short.Interval = "
          + canShowAfterInterval);
      XlabHelper.onEventCustom("AD_BANNER_11_EXE_FAIL", "AD_PARA_MSG",
          "intervalCD");
      return false;
    }
    return true;
  }

  /**
   * Returns the width when type equals "width" in any case, otherwise the height.
   */
  private static int setAdSize(String type) {
    // Starts from the screen width and a wrapped height; each ad channel then overrides one or
    // both.
    int width = AdUtils.getScreenWidth();
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;


    if (AppUtils.getAdChannel().equals("toponout")) {
      LogUtils.d(TAG + "Use toponout parent layout");
      if (AdUtils.isPortrait()) {
        height = SizeUtils.dp2px(50);
      } else {
        width = SizeUtils.dp2px(320);
        height = SizeUtils.dp2px(50);
      }
    } else if (AppUtils.getAdChannel().equals("topon")) {
      LogUtils.d(TAG + "Use topon parent layout");
      if (!AdUtils.isPortrait()) {
        width = SizeUtils.dp2px(420);
      }
      // Height keeps a 6.4 to 1 ratio to width: a 1080 px portrait width gives 168, as the cast
      // truncates 168.75.
      height = (int) (width / 6.4f);
    } else if (AppUtils.getAdChannel().equals("vivo")) {
      LogUtils.d(TAG + "Use vivo parent layout");
      if (AdUtils.isPortrait()) {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
      }
    } else if (AppUtils.getAdChannel().equals("sigmob")) {
      LogUtils.d(TAG + "Use sigmob parent layout");
      if (AdUtils.isPortrait()) {
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
      } else {
        width = SizeUtils.dp2px(320);
      }
    } else {
      LogUtils.d(TAG + "Use standard parent layout");
      if (AdUtils.isPortrait()) {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
        width = SizeUtils.dp2px(320);
      }
    }


    if (type.equalsIgnoreCase("width")) {
      return width;
    }
    return height;
  }

  private static void setAdMargins(JSONObject jsonObject,
      FrameLayout.LayoutParams params, boolean isCenter) {
    // A positive bottom gap from BannerConfig is applied first, in dp; a bottom value from the
    // JSON replaces it.
    if (BannerConfig.getPositionBottomLeave() > 0) {
      LogUtils.d(TAG + "getPositionBottomLeave is "
          + BannerConfig.getPositionBottomLeave());
      params.bottomMargin = SizeUtils
          .dp2px(BannerConfig.getPositionBottomLeave());
    }
    // Each side is set only when getMargins returns zero or more, otherwise that margin stays; the
    // value is used as returned, without dp conversion.
    int top = SpotAnalysis.getMargins(jsonObject, "top");
    if (top >= 0) {
      params.topMargin = top;
    }
    int bottom = SpotAnalysis.getMargins(jsonObject, "bottom");
    if (bottom >= 0) {
      params.bottomMargin = bottom;
    }
    int left = SpotAnalysis.getMargins(jsonObject, "left");
    if (left >= 0) {
      if (isCenter) {
        LogUtils.d(TAG + "is landscape center");
        params.leftMargin = ScreenUtils.getAppScreenWidth(Xlab.getContext()) / 2
            - SizeUtils.dp2px(320) + left;
      } else {
        params.leftMargin = left;
      }

    }
    int right = SpotAnalysis.getMargins(jsonObject, "right");
    if (right >= 0) {

      if (isCenter) {
        LogUtils.d(TAG + "is landscape center");
        params.rightMargin = ScreenUtils.getAppScreenWidth(Xlab.getContext())
            / 2 - SizeUtils.dp2px(320) - right;
      } else {
        params.rightMargin = right;
      }
    }
  }

}
