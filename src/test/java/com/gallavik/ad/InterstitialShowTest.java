/*
 * InterstitialAdHelper.showAd with nothing loaded starts a request, shows the ad once it loads,
 * and loads again after the close, so a second show succeeds. With inter_can_cover set, a show
 * made while a native ad is marked showing yields no show. A call made after that flag is cleared
 * does yield one.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallavik.Host;
import com.gallavik.backstage.jsondata.InterConfig;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialShowTest {
    @Test
    public void aShowWithNothingLoadedLoadsShowsAndLoadsAgainAfterTheClose() {
        Host.game();

        InterstitialAdHelper.showAd(false);
        assertTrue(InterConfig.getIsRequesting());
        Host.idle(10);
        assertEquals(1, Host.events("AD_FULLSCREEN_13_SHOW_SUCCESS"));
        assertTrue(InterConfig.getIsShowing());
        assertFalse(InterstitialAdHelper.isAdLoaded());

        // The close after the 1000 ms play time sets adCallBackFlag to 2. The next load fills
        // within 3000 ms, which counts as the second FILL_SUCCESS and brings the flag to 1.
        Host.idle(1000);
        assertEquals(2, InterstitialAdHelper.adCallBackFlag);
        assertFalse(InterConfig.getIsShowing());
        assertEquals(1, Host.events("AD_FULLSCREEN_12_FILL_SUCCESS"));
        Host.idle(3000);
        assertEquals(2, Host.events("AD_FULLSCREEN_12_FILL_SUCCESS"));
        assertEquals(1, InterstitialAdHelper.adCallBackFlag);

        InterstitialAdHelper.showAd(false);
        Host.idle(10);
        assertEquals(2, Host.events("AD_FULLSCREEN_13_SHOW_SUCCESS"));
        // Lets the second ad play out and close before the test ends.
        Host.idle(1000);
    }

    @Test
    public void aShowRefusedWhileAnotherAdCoversLoadsOnceItIsGone() {
        SPUtils.put("request_ad_interval", 1);
        SPUtils.put("inter_can_cover", 1);
        Host.game();
        NativeConfig.setIsShowing(true);
        InterstitialAdHelper.showAd(false);
        NativeConfig.setIsShowing(false);
        InterstitialAdHelper.showAd(false);
        Host.idle(10);
        assertEquals(1, Host.events("AD_FULLSCREEN_13_SHOW_SUCCESS"));
        Host.idle(1000);
    }
}
