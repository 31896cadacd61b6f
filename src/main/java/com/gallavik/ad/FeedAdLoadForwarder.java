package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Load listener that passes load results to the caller and, on success, shows the ad it was built
 * for; a failed load is the show's error too.
 */
class FeedAdLoadForwarder implements AdLoadListener {

  final FeedAd feedAd;
  final AdLoadListener loadListener;
  final Activity activity;
  final ViewGroup parent;
  final AdShowListener showListener;

  FeedAdLoadForwarder(FeedAd feedAd, AdLoadListener loadListener, Activity activity, ViewGroup parent, AdShowListener showListener) {
    this.feedAd = feedAd;
    this.loadListener = loadListener;
    this.activity = activity;
    this.parent = parent;
    this.showListener = showListener;
  }

  @Override
  public void onLoaded() {
    if (loadListener != null) {
      loadListener.onLoaded();
    }
    // Runs after the caller's onLoaded, and still runs when loadListener is null.
    feedAd.showAd(activity, parent, showListener);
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
    if (showListener != null) {
      showListener.onError(info);
    }
  }
}
