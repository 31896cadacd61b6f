/*
 * Tests the native feed slot's placement and load fallbacks. A spot show starts AdBaseActivity,
 * where the paras place the container over a backdrop while the game's banner is gone. The close
 * removes both views, brings the banner back, finishes the ad activity and reloads. Failing loads
 * retry with the last id, then fall back to the half-screen ad.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Host;
import com.gallavik.backstage.jsondata.FeedNativeConfig;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedAdHelper5Test {
    @Test
    public void theFeedAdShowsInTheAdActivityWhereParasPlaceItOverTheBackdrop() {
        // feed_native_hide_banner 1 is what makes the banner go GONE while the feed is up and come
        // back after the close.
        SPUtils.put("feed_cover", 1);
        SPUtils.put("feed_cover_chance", -1);
        SPUtils.put("feed_native_hide_banner", 1);
        Activity game = Host.game().get();
        BannerAdHelper.showAd(Gravity.BOTTOM);
        Host.idle(10);
        View banner = (View) Host.adBlock(game.findViewById(android.R.id.content)).getParent().getParent();

        // Paras "0,20,30,200,300,0,0" give top gravity, left dp2px(21), top dp2px(31), width
        // dp2px(301) and height dp2px(201). Each value is one more than its para.
        FeedAdHelper5.showAd(Gravity.CENTER, 0, 0, FeedAdHelper5.TYPE_SPOT, "0,20,30,200,300,0,0");
        Host.idle(10);
        assertEquals(AdBaseActivity.class.getName(), Host.nextStarted());
        Activity adActivity = Host.launchStarted().get();
        Host.idle(600);

        ViewGroup content = adActivity.findViewById(android.R.id.content);
        View container = (View) Host.adBlock(content).getParent().getParent().getParent().getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals(SizeUtils.dp2px(21), params.leftMargin);
        assertEquals(SizeUtils.dp2px(31), params.topMargin);
        assertEquals(SizeUtils.dp2px(301), params.width);
        assertEquals(SizeUtils.dp2px(201), params.height);
        // The backdrop is the sibling just below the container, and its first child carries a
        // background.
        ViewGroup backdrop = (ViewGroup) content.getChildAt(content.indexOfChild(container) - 1);
        assertNotNull(backdrop.getChildAt(0).getBackground());
        assertTrue(FeedNativeConfig.getIsShowing());
        assertEquals(View.GONE, banner.getVisibility());

        // The close removes the container and the backdrop from content, empties the backdrop,
        // clears the showing flag, brings the banner back and finishes the ad activity. A new ad
        // is loaded within 3000 ms.
        Host.closeControl(content).performClick();
        assertEquals(-1, content.indexOfChild(container));
        assertEquals(-1, content.indexOfChild(backdrop));
        assertEquals(0, backdrop.getChildCount());
        assertFalse(FeedNativeConfig.getIsShowing());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(adActivity.isFinishing());
        Host.idle(3000);
        assertTrue(FeedAdHelper5.isAdLoaded());
    }

    @Test
    public void failedLoadsRetryWithTheLastIdThenFallBackToTheHalfScreenAd() {
        // With feed_id ", " the first load logs an empty id. The retry around 3100 ms uses the
        // single space, the last entry, and is followed by a half-screen show. The finally
        // restores feed_id "0".
        SPUtils.put("feed_id", ", ");
        Config.initArr();
        SPUtils.put("try_max_load", 2);
        Host.game();
        try {
            FeedAdHelper5.loadAd();
            Host.idle(10);
            assertEquals(1, Host.logged("load.start,adId=,"));
            assertEquals(0, Host.logged("load.start,adId= ,"));
            Host.idle(3100);
            assertEquals(1, Host.logged("load.start,adId= ,"));
            assertEquals(1, Host.events("AD_HALFSCREEN_13_SHOW_SUCCESS"));
            Host.idle(2000);
        } finally {
            SPUtils.put("feed_id", "0");
            Config.initArr();
        }
    }
}
