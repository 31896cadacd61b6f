/*
 * Forwards the SDK's full-video load events to an optional AdLoadListener, treating only the
 * cached event as a successful load.
 */
package com.gallavik.ad;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.gallavik.utils.LogUtils;

class FullscreenVideoLoadCallback implements GMFullVideoAdLoadCallback {
    final FullscreenVideoAd owner;
    final AdLoadListener adLoadListener;
    FullscreenVideoLoadCallback(FullscreenVideoAd owner, AdLoadListener adLoadListener) {
        this.owner = owner;
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void onFullVideoLoadFail(AdError adError) {
        LogUtils.e("InterstitialAd.LoadFail adError: " + adError);

        if (adLoadListener != null) {
            adLoadListener.onError(adError.message);
        }
    }

    @Override
    public void onFullVideoAdLoad() {
        // Only logged; readiness is reported at onFullVideoCached.
        LogUtils.d("InterstitialAd.VideoAdLoad");
    }

    @Override
    public void onFullVideoCached() {
        LogUtils.d("InterstitialAd.VideoCached");
        // Set before notifying, so a listener that queries the owner sees the ad as loaded.
        owner.isLoaded.set(true);
        if (adLoadListener != null) {
            adLoadListener.onLoaded();
        }
    }
}
