// Stand-in for the ad SDK's interstitial-full ad.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.StandInFullScreenAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends StandInFullScreenAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        load(() -> {
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        }, callback::onInterstitialFullLoadFail);
    }

    /**
     * Closes on its own after PLAY_TIME_MS, whereas the SDK's ad waits for the user's close.
     */
    public void showAd(Activity activity) {
        show(activity, () -> listener.onInterstitialFullShow(), () -> {
            listener.onVideoComplete();
            listener.onInterstitialFullClosed();
        });
    }
}
