/*
 * With inter_check_load_type set to 1, the interstitial is shown through InterstitialActivity.
 * showAd starts that activity, the loaded ad shows inside it and is no longer loaded, and the ad's
 * close finishes the activity.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gallavik.Host;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {
    @Test
    public void checkLoadTypeOneShowsTheLoadedAdInTheInterstitialActivityWhichFinishesOnClose() {
        SPUtils.put("inter_check_load_type", 1);
        Host.game();
        InterstitialAdHelper.showAd(false);
        Host.idle(10);
        assertEquals(InterstitialActivity.class.getName(), Host.nextStarted());
        Activity activity = Host.launchStarted().get();
        Host.idle(10);
        assertEquals(1, Host.events("AD_FULLSCREEN_13_SHOW_SUCCESS"));
        assertFalse(InterstitialAdHelper.mAd.isLoaded());
        // The activity stays open while the ad plays. The 1000 ms idle covers the ad's
        // StandIn.PLAY_TIME_MS, after which the activity is finishing and adCallBackFlag reads 2.
        assertFalse(activity.isFinishing());

        Host.idle(1000);
        assertTrue(activity.isFinishing());
        assertEquals(2, InterstitialAdHelper.adCallBackFlag);
    }
}
