// Stand-in base of the ad SDK's full-screen ads (interstitial-full, full video, reward): ready from
// the load's success until shown; a show on a live activity answers show, then after a short play
// time the end of the ad.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.StandIn;

import java.util.function.Consumer;

public abstract class StandInFullScreenAd {
    private final String adUnitId;
    private boolean ready;

    protected StandInFullScreenAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isReady() {
        return ready;
    }

    protected void load(Runnable onLoaded, Consumer<AdError> onFailed) {
        StandIn.load(adUnitId, () -> {
            ready = true;
            onLoaded.run();
        }, onFailed);
    }

    protected void show(Activity activity, Runnable onShow, Runnable onEnd) {
        if (!ready || !StandIn.isLive(activity)) {
            return;
        }
        ready = false;
        StandIn.post(onShow, 0);
        StandIn.post(onEnd, StandIn.PLAY_TIME_MS);
    }
}
