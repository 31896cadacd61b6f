/*
 * Tests the feed banner slot's timing. A refresh spot whose paras carry 30 loads and shows a new
 * ad every 30 seconds until it is hidden. After that, loading goes on but nothing further is
 * shown. A show that gets no show callback reports a failure after 5000 ms.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.gallavik.Host;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the slot's state outlives a test: the refresh goes first
public class FeedAdHelper4RefreshTest {
    @Test
    public void aRefreshBannerShowsANewAdEveryItsSecondsUntilHidden() {
        Activity game = Host.game().get();
        // Loads at 0, 30000 and 60000 ms give show counts 1, 2 and 3. The checks at 29000 and
        // 30000 ms pin the period to exactly 30 s.
        FeedAdHelper4.showAd(Gravity.BOTTOM, 0, 0, FeedAdHelper4.TYPE_REFRESH, "0,0,0,0,0,30,0");
        Host.idle(10);
        assertEquals(1, Host.events("AD_FEED_BANNER_03_SHOW_SUCCESS"));
        assertEquals(1, Host.logged("FeedBannerAdHelper.load.success"));
        Host.idle(29000);
        assertEquals(1, Host.logged("FeedBannerAdHelper.load.success"));
        Host.idle(1000);
        assertEquals(2, Host.logged("FeedBannerAdHelper.load.success"));
        assertEquals(2, Host.events("AD_FEED_BANNER_03_SHOW_SUCCESS"));
        Host.idle(30000);
        assertEquals(3, Host.events("AD_FEED_BANNER_03_SHOW_SUCCESS"));

        // The container is four parents above the ad block. goneAd and visibleAd flip its
        // visibility, and hideAd detaches it.
        View container = (View) Host.adBlock(game.findViewById(android.R.id.content)).getParent().getParent().getParent().getParent();
        FeedAdHelper4.goneAd();
        assertEquals(View.GONE, container.getVisibility());
        FeedAdHelper4.visibleAd();
        assertEquals(View.VISIBLE, container.getVisibility());
        FeedAdHelper4.hideAd();
        assertNull(container.getParent());
        // In the 60000 ms after hideAd one more load succeeds (now 4), but the show count stays at
        // 3.
        Host.idle(60000);
        assertEquals(4, Host.logged("FeedBannerAdHelper.load.success"));
        assertEquals(3, Host.events("AD_FEED_BANNER_03_SHOW_SUCCESS"));
    }

    @Test
    public void noShowCallbackInTimeReportsAShowFailure() {
        // The activity is a UnityPlayerActivity built directly rather than through Host.game. The
        // failure event is absent at 4990 ms and present by 5010 ms, which places the timeout at
        // 5000 ms after the show.
        Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume();
        FeedAdHelper4.loadAd();
        Host.idle(10);
        FeedAdHelper4.showAd(Gravity.BOTTOM, 0, 0);
        Host.idle(4990);
        assertEquals(0, Host.events("AD_FEED_BANNER_14_SHOW_FAIL"));
        Host.idle(20);
        assertEquals(1, Host.events("AD_FEED_BANNER_14_SHOW_FAIL"));
    }
}
