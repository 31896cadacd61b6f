/*
 * Turns a load callback into a show. Each load event goes to the caller's optional listener, and a
 * successful load then shows the stored banner in the stored activity and container.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

class FeedBannerAdLoadListener implements AdLoadListener {
    final FeedBannerAd banner;
    final AdLoadListener adLoadListener;
    final Activity activity;
    final ViewGroup parent;
    final AdShowListener adShowListener;

    FeedBannerAdLoadListener
            (FeedBannerAd banner, AdLoadListener listener, Activity activity
                    , ViewGroup parent, AdShowListener adShowListener) {
        this.banner = banner;
        this.adLoadListener = listener;
        this.activity = activity;
        this.parent = parent;
        this.adShowListener = adShowListener;
    }

    @Override
    public void onLoaded() {
        // The outer listener's onLoaded is called before showAd is invoked.
        if (adLoadListener != null) {
            adLoadListener.onLoaded();
        }
        banner.showAd(activity, parent, adShowListener);
    }

    /**
     * A timeout reaches only the load listener. The show listener is not told, unlike in onError.
     */
    @Override
    public void onTimeout() {
        if (adLoadListener != null) {
            adLoadListener.onTimeout();
        }
    }

    /**
     * Errors go to both listeners. Nothing is shown and no retry is scheduled.
     */
    @Override
    public void onError(String message) {
        if (adLoadListener != null) {
            adLoadListener.onError(message);
        }
        if (adShowListener != null) {
            adShowListener.onError(message);
        }
    }
}
