/*
 * Tests the square feed slot. A loaded ad shown over the game sets isShowing and clears it on
 * close. A spot show whose paras end in 1 succeeds without setting it. Without an ad of its own, a
 * show goes to the feed banner for spot 101 or starts AdBaseActivity otherwise. A failing load
 * retries first with the last id and then once more before giving up.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.gallavik.Config;
import com.gallavik.Host;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedAdHelper3Test {
    @Test
    public void aLoadedAdShowsOverTheGameAndSpot101WithMoreDoesNotCountAsShowing() {
        Activity game = Host.game().get();
        View content = game.findViewById(android.R.id.content);
        FeedAdHelper3.loadAd();
        Host.idle(10);
        FeedAdHelper3.showAd(Gravity.CENTER, 0, 0);
        Host.idle(10);
        assertEquals(1, Host.events("AD_FEED_SQUARE_13_SHOW_SUCCESS"));
        // isShowing is true while the square ad is up and false after the close, and a new ad is
        // loaded within 3000 ms.
        assertTrue(FeedAdHelper3.isShowing);
        Host.closeControl(content).performClick();
        assertNull(Host.adBlock(content));
        assertFalse(FeedAdHelper3.isShowing);
        Host.idle(3000);
        assertTrue(FeedAdHelper3.isAdLoaded());

        // Spot 101 with TYPE_SPOT and paras whose last field is 1 still counts a success (now 2)
        // but leaves isShowing false.
        FeedAdHelper3.showAd(101, 0, 0, FeedAdHelper3.TYPE_SPOT, "0,0,0,0,0,0,1");
        Host.idle(10);
        assertEquals(2, Host.events("AD_FEED_SQUARE_13_SHOW_SUCCESS"));
        assertFalse(FeedAdHelper3.isShowing);
    }

    @Test
    public void withoutItsOwnAdTheShowGoesToTheFeedBannerOrTheFeedActivity() {
        Host.game();
        // No square ad was loaded in this test, so the spot 101 show is served by the feed banner
        // and logged under its event.
        FeedAdHelper3.showAd(101, 0, 0);
        Host.idle(10);
        assertEquals(1, Host.events("AD_FEED_BANNER_03_SHOW_SUCCESS"));

        // A centred show with no square ad logs no square success and starts AdBaseActivity
        // instead.
        FeedAdHelper3.showAd(Gravity.CENTER, 0, 0);
        Host.idle(10);
        assertEquals(0, Host.events("AD_FEED_SQUARE_13_SHOW_SUCCESS"));
        assertEquals(AdBaseActivity.class.getName(), Host.nextStarted());
    }

    @Test
    public void aFailedLoadRetriesWithTheOtherId() {
        // A single-space feed_id makes each load fail, and try_max_load 2 allows two retries after
        // the first attempt.
        SPUtils.put("feed_id", " ");
        Config.initArr();
        SPUtils.put("try_max_load", 2);
        Host.game();
        try {
            FeedAdHelper3.loadAd();
            // By 3010 ms the first retry, with the last id, is logged; 3000 ms later the second
            // try is logged; 3000 ms after that three load errors are counted. The finally puts
            // feed_id back to "0" and re-runs Config.initArr so later tests load normally.
            Host.idle(3010);
            assertEquals(1, Host.logged("FeedAdHelper3.load error.use last id try load 1"));
            Host.idle(3000);
            assertEquals(1, Host.logged("FeedAdHelper3.load error.try load 2"));
            Host.idle(3000);
            assertEquals(3, Host.logged("FeedAdHelper3.load.error"));
        } finally {
            SPUtils.put("feed_id", "0");
            Config.initArr();
        }
    }
}
