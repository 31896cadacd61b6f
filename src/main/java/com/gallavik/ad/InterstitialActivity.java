/*
 * Hosts an interstitial in an activity of its own. The static starter launches this activity with
 * an explicit intent. onCreate then hands a bare FrameLayout to InterstitialAdHelper.mAd, and the
 * activity finishes once that ad closes or fails.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Shows the interstitial that InterstitialAdHelper loaded, then finishes.
 */
public class InterstitialActivity extends Activity {

    public static void startInterstitialActivity(Activity activity, boolean showMore, String json,
                                                 String eventName, String eventValue) {
        activity.startActivity(new Intent(activity, InterstitialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout parent = new FrameLayout(this);
        setContentView(parent);
        // mAd must already be set before this activity is created, or this line throws. Each
        // handler calls super first, so the base InterShowListener's handling runs before
        // finish().
        InterstitialAdHelper.mAd.showAd(this, parent, new InterShowListener() {
            @Override
            public void onClose() {
                super.onClose();
                finish();
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                finish();
            }
        });
    }
}
