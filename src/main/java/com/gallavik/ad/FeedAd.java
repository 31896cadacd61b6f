/*
 * Wraps one NativeAd so that each successful load allows exactly one show. loadAd releases any
 * earlier native ad, creates a new one (full screen only for the splash category) and gives it a
 * listener from setsLoaded, which raises isLoaded before passing success on. showAd consumes that
 * flag, and destroy clears it and drops the native ad. loadAndShowAd chains the two through
 * FeedAdLoadForwarder, which calls showAd once loading succeeds.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedAd implements Ad {

  public static final int TYPE_FEED_AD = 0;
  public static final int TYPE_FEED_INTERSTITIAL_AD = 1;
  public static final int TYPE_FEED_SPECIAL_AD_PLAN_A = 2;
  public static final int TYPE_FEED_SPECIAL_AD_PLAN_B = 3;
  public static final int TYPE_FEED_SPECIAL_AD_PLAN_C = 4;
  public static final int TYPE_FEED_SPECIAL_AD_PLAN_D = 5;

  /**
   * Ad categories: CAT_SPLASH asks for an ad the size of the screen.
   */
  public static final int CAT_FEED = 0;
  public static final int CAT_SPLASH = 1;

  /**
   * Raised only by the setsLoaded listener and cleared by showAd or destroy, so it is true only
   * between a successful load and the next show or destroy.
   */
  private final AtomicBoolean isLoaded = new AtomicBoolean();

  private int type;
  private final int cat;
  /**
   * The native express ad behind this feed ad; null before the first load and after destroy.
   */
  private NativeAd mNativeAd;

  public FeedAd() {
    this(CAT_FEED);
  }

  public FeedAd(int cat) {
    this.cat = cat;
  }

  /**
   * Wraps a load listener so that a successful load first sets the given flag.
   */
  static AdLoadListener setsLoaded(AtomicBoolean loaded, AdLoadListener loadListener) {
    // The flag is set before the caller is told, so a caller that shows from onLoaded sees
    // isLoaded true. Timeout and error leave it false, since loadAd cleared it first. A null
    // loadListener is allowed.
    return new AdLoadListener() {
      @Override
      public void onLoaded() {
        loaded.set(true);
        if (loadListener != null) {
          loadListener.onLoaded();
        }
      }

      @Override
      public void onTimeout() {
        if (loadListener != null) {
          loadListener.onTimeout();
        }
      }

      @Override
      public void onError(String info) {
        if (loadListener != null) {
          loadListener.onError(info);
        }
      }
    };
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public void loadAd(Activity activity, ViewGroup parent, String placementId, AdLoadListener loadListener) {
    // Clearing first matters: otherwise a flag left true by an earlier load would let showAd run
    // against the new native ad before it has loaded.
    destroy();
    mNativeAd = new NativeAd();
    mNativeAd.fullScreen = cat == CAT_SPLASH;
    mNativeAd.loadAd(activity, parent, placementId, setsLoaded(isLoaded, loadListener));
  }

  @Override
  public void loadAndShowAd(Activity activity, String placementId, ViewGroup parent, AdLoadListener loadListener, AdShowListener showListener) {
    loadAd(activity, parent, placementId, new FeedAdLoadForwarder(this, loadListener, activity, parent, showListener));
  }

  /**
   * Each load serves one show.
   */
  @Override
  public void showAd(Activity activity, ViewGroup parent, AdShowListener showListener) {
    // Reads and clears in one step. After one load, the first of two showAd calls gets true and
    // shows; the second gets false and reports "not load".
    if (!isLoaded.getAndSet(false)) {
      if (showListener != null) {
        showListener.onError("not load");
      }
      return;
    }
    mNativeAd.showAd(activity, parent, showListener);
  }

  @Override
  public boolean isLoaded() {
    return isLoaded.get();
  }

  @Override
  public void showAd(Activity activity, ViewGroup parent, String sceneId, AdShowListener showListener) {
    // The sceneId goes no further; the three-argument showAd does the rest.
    if (mNativeAd == null) {
      if (showListener != null) {
        showListener.onError("need load and show ad");
      }
      return;
    }
    showAd(activity, parent, showListener);
  }

  @Override
  public void destroy() {
    isLoaded.set(false);
    if (mNativeAd != null) {
      mNativeAd.destroy();
      mNativeAd = null;
    }
  }

  @Override
  public void bindLoadListener(Activity activity, AdLoadListener loadListener) {

  }

  @Override
  public void bindShowListener(Activity activity, AdShowListener showListener) {

  }

  @Override
  public void bindDislikeListener(Activity activity, AdShowListener showListener) {

  }
}
