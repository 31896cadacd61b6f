/*
 * Chains a show onto a BannerAd load for loadAndShowAd: it holds the activity, parent and show
 * listener until the load finishes, forwards each load event to an optional outer listener, then
 * shows on success.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

class BannerAdLoadListener implements AdLoadListener {
  final BannerAd bannerAd;
  final AdLoadListener adLoadListener;
  final Activity activity;
  final ViewGroup parent;
  final AdShowListener adShowListener;
  BannerAdLoadListener(BannerAd bannerAd,AdLoadListener adLoadListener,Activity activity,ViewGroup parent,AdShowListener adShowListener){
    this.bannerAd=bannerAd;
    this.adLoadListener=adLoadListener;
    this.activity=activity;
    this.parent=parent;
    this.adShowListener=adShowListener;
  }
  @Override
  public void onLoaded() {
    // 广告加载成功
    if (adLoadListener != null) {
      // The outer listener is told first; the show runs even when no outer listener was given.
      adLoadListener.onLoaded();
    }
    // 展示广告
    bannerAd.showAd(activity,parent,adShowListener);
  }

  @Override
  public void onTimeout() {
    if (adLoadListener != null) {
      // A timeout is passed on but neither shows nor reports a show error.
      adLoadListener.onTimeout();
    }
  }

  /**
   * A failed load is the show's error too.
   */
  @Override
  public void onError(String error) {
    if (adLoadListener != null) {
      adLoadListener.onError(error);
    }
    if (adShowListener != null) {
      // Both listeners get the same message, the load listener first.
      adShowListener.onError(error);
    }
  }
}
