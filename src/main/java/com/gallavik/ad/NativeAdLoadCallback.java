/*
 * Turns the SDK's native load result into NativeAd state. On success it stores the first returned
 * ad and sets the loaded flag before telling the listener; on failure it passes the error message
 * on.
 */
package com.gallavik.ad;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.gallavik.utils.LogUtils;

import java.util.List;

class NativeAdLoadCallback implements GMNativeAdLoadCallback {
    final NativeAd nativeAd;
    final AdLoadListener adLoadListener;

    NativeAdLoadCallback(NativeAd nativeAd, AdLoadListener adLoadListener) {
        this.nativeAd = nativeAd;
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void onAdLoaded(List<GMNativeAd> ads) {
        LogUtils.d("NativeAd onAdLoaded");

        // An empty list sets nothing and calls no listener, so the caller hears neither success
        // nor error.
        if (ads.isEmpty()) {
            return;
        }

        // Both fields are set before onLoaded, so a showAd started from the listener finds the ad
        // ready.
        nativeAd.isLoaded.set(true);
        nativeAd.mTTAd = ads.get(0);
        if (adLoadListener != null) {
            adLoadListener.onLoaded();
        }
    }

    @Override
    public void onAdLoadedFail(AdError adError) {
        LogUtils.e("NativeAd onAdLoadedFial adError: " + adError);
        if (adLoadListener != null) {
            adLoadListener.onError(adError.message);
        }
    }
}
