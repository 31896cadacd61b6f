/*
 * Maps the SDK's interstitial-full show events onto the owning FullscreenVideoAd and an optional
 * AdShowListener. A show clears the owner's loaded flag, notifies the listener and reports to
 * PromoSDK. Show failure, close and video error first drop the owner's SDK references, then
 * notify; the other events are only logged.
 */
package com.gallavik.ad;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;

class FullscreenInterstitialShowListener implements GMInterstitialFullAdListener {
    final FullscreenVideoAd owner;
    final AdShowListener adShowListener;
    FullscreenInterstitialShowListener(FullscreenVideoAd owner, AdShowListener adShowListener) {
        this.owner = owner;
        this.adShowListener = adShowListener;
    }

    @Override
    public void onInterstitialFullShow() {
        LogUtils.d("InterstitialAd.onInterstitialFullShow");
        // Cleared on show so that isLoaded() is false and the same ad is not shown a second time.
        owner.isLoaded.set(false);
        if (adShowListener != null) {
            adShowListener.onShown();
        }
        PromoSDK.onWatchAppAd();
    }

    @Override
    public void onInterstitialFullShowFail(AdError adError) {
        LogUtils.e("InterstitialAd.onInterstitialFullShowFail adError: " + adError);
        // destroy nulls both SDK references, so any further show needs a new load.
        owner.destroy();

        if (adShowListener != null) {
            adShowListener.onError(adError.message);
        }
    }

    @Override
    public void onInterstitialFullClick() {
        LogUtils.d("InterstitialAd.onInterstitialFullClick");
    }

    @Override
    public void onInterstitialFullClosed() {
        LogUtils.d("InterstitialAd.onInterstitialFullClosed");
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
            // A video error carries no SDK message, so listeners receive an empty string.
            adShowListener.onError("");
        }
    }

    @Override
    public void onSkippedVideo() {
        LogUtils.d("InterstitialAd.onSkippedVideo");
    }

    @Override
    public void onAdOpened() {
        LogUtils.d("InterstitialAd.onAdOpened");
    }

    @Override
    public void onAdLeftApplication() {
        LogUtils.d("InterstitialAd.onAdLeftApplication");
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        LogUtils.d("InterstitialAd.rewardItem");
    }
}
