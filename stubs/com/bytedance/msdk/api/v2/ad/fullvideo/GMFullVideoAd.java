// Stand-in for the ad SDK's full-screen video ad.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.StandInFullScreenAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class GMFullVideoAd extends StandInFullScreenAd {
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        load(() -> {
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        }, callback::onFullVideoLoadFail);
    }

    /**
     * Closes on its own after PLAY_TIME_MS, unlike the SDK's ad, which waits for the user's close.
     */
    public void showFullAd(Activity activity) {
        show(activity, () -> listener.onFullVideoAdShow(), () -> {
            listener.onVideoComplete();
            listener.onFullVideoAdClosed();
        });
    }
}
