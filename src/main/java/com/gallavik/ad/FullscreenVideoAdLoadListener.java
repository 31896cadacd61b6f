package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Load listener used by loadAndShowAd. It forwards load results to an optional inner listener and
 * then shows the ad as soon as it is loaded; a failed load is the show's error too.
 */
class FullscreenVideoAdLoadListener implements AdLoadListener {
    final FullscreenVideoAd owner;
    final AdLoadListener adLoadListener;
    final Activity activity;
    final ViewGroup parent;
    final AdShowListener adShowListener;

    FullscreenVideoAdLoadListener(FullscreenVideoAd owner,
            AdLoadListener adLoadListener, Activity activity,
                                          ViewGroup parent, AdShowListener adShowListener) {
        this.owner = owner;
        this.adLoadListener = adLoadListener;
        this.activity = activity;
        this.parent = parent;
        this.adShowListener = adShowListener;
    }

    @Override
    public void onLoaded() {
        if (adLoadListener != null) {
            adLoadListener.onLoaded();
        }
        //显示广告
        owner.showAd(activity, parent, adShowListener);
    }

    @Override
    public void onError(String e) {
        if (adLoadListener != null) {
            adLoadListener.onError(e);
        }
        if (adShowListener != null) {
            adShowListener.onError(e);
        }
    }

    @Override
    public void onTimeout() {
        if (adLoadListener != null) {
            adLoadListener.onTimeout();
        }
    }
}
