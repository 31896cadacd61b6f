/*
 * Turns the SDK's load result for a BannerAd into the ad's own state and a call to the caller's
 * AdLoadListener.
 */
package com.gallavik.ad;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.gallavik.utils.LogUtils;

class BannerAdLoadCallback implements GMBannerAdLoadCallback {
  final BannerAd bannerAd;
  final AdLoadListener adLoadListener;
  BannerAdLoadCallback(BannerAd bannerAd,AdLoadListener adLoadListener){
    this.bannerAd=bannerAd;
    this.adLoadListener=adLoadListener;
  }
  
  /**
   * 模板广告加载失败的回调
   */
  @Override
  public void onAdFailedToLoad(AdError adError) {
    // 广告加载失败
    LogUtils.e("BannerAd.onAdFailedToLoad adError: " + adError);
    if (adLoadListener != null) {
      // Only the SDK error's message is passed on; the banner's isLoaded flag is left as it was.
      adLoadListener.onError(adError.message);
    }
  }
  
  /**
   * 模板广告加载成功的回调
   */
  @Override
  public void onAdLoaded() {
    LogUtils.d("BannerAd.onAdLoaded");
    // The view must be taken before the flag is set, since showAd adds bannerAdTemp as soon as
    // isLoaded() reads true.
    bannerAd.bannerAdTemp=bannerAd.mTTAd.getBannerView();
    bannerAd.isLoaded.set(true);
    if (adLoadListener != null) {
      // The caller hears of the load only once the view and flag are ready, so it may show
      // straight away.
      adLoadListener.onLoaded();
    }
  }
}
