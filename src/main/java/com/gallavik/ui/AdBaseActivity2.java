package com.gallavik.ui;

import android.app.Activity;
import android.os.Bundle;

import com.gallavik.ad.FeedSplashAdHelper;
import com.gallavik.utils.AppUtils;

/**
 * The splash: loads and shows the splash ad, which then goes on to the game's activity.
 */
public class AdBaseActivity2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedSplashAdHelper.setGotoActivity(AppUtils.getUnityActivityName());
        FeedSplashAdHelper.loadAd();
        FeedSplashAdHelper.showAd(FeedSplashAdHelper.TYPE_SPOT, 3, 2);
    }
}
