/*
 * Contract for one kind of ad. It loads into a parent view and reports through an AdLoadListener,
 * shows with an AdShowListener, and lets listeners be bound separately. isLoaded lets a caller
 * check before showing, and destroy releases the ad.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

public interface Ad {
    void loadAd(Activity activity, ViewGroup parent, String adUnitId, AdLoadListener adLoadListener);

    void loadAndShowAd(Activity activity, String adUnitId, ViewGroup parent, AdLoadListener adLoadListener,
                       AdShowListener adShowListener);

    void showAd(Activity activity, ViewGroup parent, AdShowListener adShowListener);

    void showAd(Activity activity, ViewGroup parent, String adUnitId, AdShowListener adShowListener);

    boolean isLoaded();

    void bindLoadListener(Activity activity, AdLoadListener adLoadListener);

    void bindShowListener(Activity activity, AdShowListener adShowListener);

    void bindDislikeListener(Activity activity, AdShowListener adShowListener);

    void destroy();
}
