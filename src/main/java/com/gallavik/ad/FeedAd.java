package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holder for one feed ad. setType accepts any int unchecked, so the TYPE_ constants are a
 * convention only.
 */
public class FeedAd implements Ad {

  public static final int TYPE_FEED_AD = 0;
  public static final int TYPE_FEED_INTERSTITIAL_AD = 1;
  public static final int TYPE_FEED_SPECIAL_AD_PLAN_A = 2;
  public static final int TYPE_FEED_SPECIAL_AD_PLAN_B = 3;
  public static final int TYPE_FEED_SPECIAL_AD_PLAN_C = 4;
  public static final int TYPE_FEED_SPECIAL_AD_PLAN_D = 5;

  /**
   * Per-instance load flag. FeedAdHelper and FeedAdHelper2 also require their own static flag, so
   * both must be true for an ad to count as loaded.
   */
  private final AtomicBoolean isLoaded = new AtomicBoolean();

  private int type;

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public void loadAd(Activity activity, ViewGroup parent, String userId, AdLoadListener loadListener) {

  }

  @Override
  public void loadAndShowAd(Activity activity, String userId, ViewGroup parent, AdLoadListener loadListener, AdShowListener showListener) {

  }

  @Override
  public void showAd(Activity activity, ViewGroup parent, AdShowListener showListener) {

  }

  @Override
  public boolean isLoaded() {
    return isLoaded.get();
  }

  @Override
  public void showAd(Activity activity, ViewGroup parent, String userId, AdShowListener showListener) {

  }

  @Override
  public void destroy() {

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
