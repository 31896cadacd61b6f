/*
 * Maps the SDK's full-video show events onto the owning FullscreenVideoAd and an optional
 * AdShowListener, in the same way as the interstitial-full show listener. A show clears the loaded
 * flag and reports to PromoSDK, while a failure, close or video error calls destroy before
 * notifying.
 */
package com.gallavik.ad;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;

class FullscreenVideoShowListener implements GMFullVideoAdListener {
    final FullscreenVideoAd owner;
    final AdShowListener adShowListener;
    FullscreenVideoShowListener(FullscreenVideoAd owner, AdShowListener adShowListener) {
        this.owner = owner;
        this.adShowListener = adShowListener;
    }

    @Override
    public void onFullVideoAdShow() {
        LogUtils.d("InterstitialAd.onFullVideoAdShow");
        // Cleared on show so the spent ad is never reported as loaded.
        owner.isLoaded.set(false);
        if (adShowListener != null) {
            adShowListener.onShown();
        }
        PromoSDK.onWatchAppAd();
    }

    @Override
    public void onFullVideoAdShowFail(AdError adError) {
        LogUtils.e("InterstitialAd.onFullVideoAdShowFail adError: " + adError);
        // Dropping the references first means the listener's onError cannot show this ad again.
        owner.destroy();

        if (adShowListener != null) {
            adShowListener.onError(adError.message);
        }
    }

    @Override
    public void onFullVideoAdClick() {
        LogUtils.d("InterstitialAd.onFullVideoAdClick");
    }

    @Override
    public void onFullVideoAdClosed() {
        LogUtils.d("InterstitialAd.onFullVideoAdClosed");
        owner.destroy();
        if (adShowListener != null) {
            adShowListener.onClose();
        }
    }

    @Override
    public void onVideoComplete() {
        LogUtils.d("InterstitialAd.onVideoComplete");
    }

    @Override
    public void onVideoError() {
        LogUtils.e("InterstitialAd.onVideoError");
        owner.destroy();
        if (adShowListener != null) {
            // No SDK message exists for a video error, so an empty string is passed.
            adShowListener.onError("");
        }
    }

    @Override
    public void onSkippedVideo() {
        LogUtils.d("InterstitialAd.onSkippedVideo");
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        LogUtils.d("InterstitialAd.onRewardVerify");
    }
}
