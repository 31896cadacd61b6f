/*
 * With use_interstitial_type 1 the interstitial goes through the full-screen video ad: it shows,
 * adCallBackFlag reads 2 once the 1000 ms play time ends, and reads 1 after 3000 ms more.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;

import com.gallavik.Host;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialFullVideoTest {
    @Test
    public void typeOneGoesThroughTheFullScreenVideo() {
        SPUtils.put("use_interstitial_type", 1);
        Host.game();

        InterstitialAdHelper.showAd(false);
        Host.idle(10);
        assertEquals(1, Host.events("AD_FULLSCREEN_13_SHOW_SUCCESS"));
        Host.idle(1000);
        assertEquals(2, InterstitialAdHelper.adCallBackFlag);
        Host.idle(3000);
        assertEquals(1, InterstitialAdHelper.adCallBackFlag);
    }
}
