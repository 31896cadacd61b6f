/*
 * Tests the two insert feed slots, which share FeedAdHelper.insertIsShowing. Each slot shows over
 * the game, sets the flag and is removed by its close, then reloads within 3000 ms. With a blank
 * feed id both slots fail, retry, and hand over to the half interstitial id as their second try.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.gallavik.Config;
import com.gallavik.Host;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedAdHelperTest {
    @Test
    public void bothSlotsLoadShowOverTheGameAndLoadAgainAfterTheClose() {
        Activity game = Host.game().get();
        View content = game.findViewById(android.R.id.content);

        FeedAdHelper.showAd(Gravity.CENTER, 0, 0);
        Host.idle(10);
        assertEquals(1, Host.events("AD_FEED_SHOW_SUCCESS"));
        assertTrue(FeedAdHelper.insertIsShowing);
        // FEED_SHOW_TIME is written at show time, before any close.
        assertTrue(SPUtils.getLong("FEED_SHOW_TIME", 0) > 0);
        Host.closeControl(content).performClick();
        assertNull(Host.adBlock(content));
        assertFalse(FeedAdHelper.insertIsShowing);
        Host.idle(3000);
        assertTrue(FeedAdHelper.isAdLoaded());

        FeedAdHelper2.showAd(Gravity.CENTER, 0, 0, FeedAdHelper2.TYPE_SPOT);
        Host.idle(10);
        assertEquals(1, Host.events("AD_FEED2_SHOW_SUCCESS"));
        // FeedAdHelper2 logs its own event but sets the flag that lives on FeedAdHelper.
        assertTrue(FeedAdHelper.insertIsShowing);
        assertNotNull(Host.adBlock(content));
        Host.closeControl(content).performClick();
        assertNull(Host.adBlock(content));
        Host.idle(3000);
        assertTrue(FeedAdHelper2.isAdLoaded());
    }

    @Test
    public void failedLoadsOfBothSlotsRetryWithTheLastIdThenHandOverToTheHalfScreenAd() {
        SPUtils.put("feed_id", " ");
        Config.initArr();
        SPUtils.put("try_max_load", 2);
        Host.game();
        try {
            FeedAdHelper.loadAd();
            FeedAdHelper2.loadAd();
            Host.idle(10);
            // At 10 ms both slots log a first error. At 3000 ms the first slot retries with the
            // last id while the second logs its second error. 20 ms later both make try 2 with the
            // half interstitial id.
            assertEquals(1, Host.logged("FeedAdHelper.load.error"));
            assertEquals(1, Host.logged("FeedAdHelper2.load.error"));
            Host.idle(3000);
            assertEquals(1, Host.logged("FeedAdHelper.load error.use last id try load 1"));
            assertEquals(2, Host.logged("FeedAdHelper2.load.error"));
            Host.idle(20);
            assertEquals(1, Host.logged("FeedAdHelper.load error.use half interstitial id try load 2"));
            assertEquals(1, Host.logged("FeedAdHelper2.load error.use half interstitial id try load 2"));
            Host.idle(2000);
        } finally {
            // Restoring feed_id "0" and re-running Config.initArr keeps the blank id from leaking
            // into later tests.
            SPUtils.put("feed_id", "0");
            Config.initArr();
        }
    }
}
