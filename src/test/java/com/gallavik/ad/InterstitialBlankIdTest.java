/*
 * Covers an interstitial ad unit id of a single space, which trims to empty and so fails to load.
 * The first test follows the failure, one retry, the request counts, and a later showAd that
 * requests again. The second drives FullscreenVideoAd directly with a blank id, then with
 * loadAndShowAd and a load listener.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gallavik.Constants;
import com.gallavik.Host;
import com.gallavik.backstage.jsondata.InterConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialBlankIdTest {
    @Test
    public void aBlankIdFailsRetriesOnceAndALaterShowRequestsAgain() {
        Constants.AD_ID_INTERSTITIAL_COMMON_GROMORE = " ";
        Host.game();

        InterstitialAdHelper.showAd(false);
        Host.idle(10);
        assertEquals(1, Host.events("AD_FULLSCREEN_15_FILL_FAIL"));
        // Requesting is already false after the first failure, yet a second failure arrives within
        // the next 1000 ms, with adCallBackFlag then at 3.
        assertFalse(InterConfig.getIsRequesting());
        Host.idle(1000);
        assertEquals(2, Host.events("AD_FULLSCREEN_15_FILL_FAIL"));
        assertEquals(3, InterstitialAdHelper.adCallBackFlag);
        Host.idle(5000);
        // No request follows the retry during the 5000 ms idle, so the count stays at two until
        // showAd asks again.
        assertEquals(2, Host.events("AD_FULLSCREEN_11_REQUEST"));

        InterstitialAdHelper.showAd(false);
        assertTrue(InterConfig.getIsRequesting());
        assertEquals(3, Host.events("AD_FULLSCREEN_11_REQUEST"));
    }

    @Test
    public void theAdsOwnLoadAndShowReportsAFailedLoadAndShowsWithALoadListener() {
        Activity game = Host.game().get();
        List<String> calls = new ArrayList<>();
        FullscreenVideoAd ad = new FullscreenVideoAd();
        ad.showAd(game, null, " ", Host.recorder(calls));
        Host.idle(10);
        // A show with a blank id must reach the recorder exactly once.
        assertEquals(1, calls.size());

        ad.loadAndShowAd(game, "unit", null, new AdLoadListener() {
            @Override
            public void onLoaded() {
                calls.add("loaded");
            }

            @Override
            public void onError(String e) {
            }

            @Override
            public void onTimeout() {
            }
        }, Host.recorder(calls));
        Host.idle(10);
        // Entry 0 is the blank-id call. loadAndShowAd must report loaded to the load listener
        // before the recorder sees shown.
        assertEquals(List.of("loaded", "shown"), calls.subList(1, 3));
    }
}
