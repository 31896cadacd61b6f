// Stand-in for the ad SDK's native ad loader: a load answers one native express ad.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.StandIn;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.Collections;

public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        StandIn.load(adUnitId, () -> callback.onAdLoaded(
                Collections.singletonList(new GMNativeAd(context, slot.width, slot.height))),
                callback::onAdLoadedFail);
    }
}
