/*
 * Forwards the SDK's interstitial-full load events to an optional AdLoadListener. Only the cached
 * event counts as loaded; a failure passes on the SDK's message.
 */
package com.gallavik.ad;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.gallavik.utils.LogUtils;

class FullscreenInterstitialLoadCallback implements GMInterstitialFullAdLoadCallback {
    final FullscreenVideoAd owner;
    final AdLoadListener adLoadListener;
    FullscreenInterstitialLoadCallback(FullscreenVideoAd owner, AdLoadListener adLoadListener) {
        this.owner = owner;
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void onInterstitialFullLoadFail(AdError adError) {
        LogUtils.e("InterstitialAd.onInterstitialFullLoadFail adError: " + adError);
        if (adLoadListener != null) {
            adLoadListener.onError(adError.message);
        }
    }

    @Override
    public void onInterstitialFullAdLoad() {
        // Load without cache is only logged; the ad is not reported ready until
        // onInterstitialFullCached.
        LogUtils.d("InterstitialAd.onInterstitialFullAdLoad");
    }

    @Override
    public void onInterstitialFullCached() {
        LogUtils.d("InterstitialAd.onInterstitialFullCached");
        // Set before the listener runs, so a listener that checks owner.isLoaded() sees it as
        // loaded.
        owner.isLoaded.set(true);
        if (adLoadListener != null) {
            adLoadListener.onLoaded();
        }
    }
}
