/*
 * Drives the half-screen interstitial through HalfInterstitialAdHelper.showAd in two ways. One
 * test runs two load, show and close rounds back to back. The other makes a first showAd call
 * while NativeConfig is marked as showing, then clears that flag and calls again, and expects
 * exactly one show.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gallavik.Host;
import com.gallavik.backstage.jsondata.HalfInterConfig;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HalfInterstitialTest {
    @Test
    public void loadShowCloseTwiceInARow() {
        Host.game();
        // The SHOW_SUCCESS count must equal the round number, so round two only passes if the
        // first close cleared both showing flags and a new show could go through.
        for (int round = 1; round <= 2; round++) {
            HalfInterstitialAdHelper.showAd(false);
            Host.idle(10);
            assertEquals(round, Host.events("AD_HALFSCREEN_13_SHOW_SUCCESS"));
            Host.idle(1000);
            assertFalse(HalfInterConfig.getIsShowing());
            assertFalse(HalfInterstitialAdHelper.isShowing);
        }
    }

    @Test
    public void aShowRefusedWhileAnotherAdCoversLoadsOnceItIsGone() {
        SPUtils.put("request_ad_interval", 1);
        Host.game();
        NativeConfig.setIsShowing(true);
        HalfInterstitialAdHelper.showAd(false);
        NativeConfig.setIsShowing(false);
        HalfInterstitialAdHelper.showAd(false);
        Host.idle(10);
        assertEquals(1, Host.events("AD_HALFSCREEN_13_SHOW_SUCCESS"));
        // The trailing idle lets the shown ad play out and close before the test ends.
        Host.idle(1000);
    }
}
