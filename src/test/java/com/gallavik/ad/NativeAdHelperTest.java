/*
 * Exercises NativeAdHelper in three cases. A loaded native ad is shown at given margins and hides
 * the banner when native_hide_banner is 1; its close control empties the container, restores the
 * banner and reloads. A show with nothing loaded reports one failure and loads. An ad hidden
 * before its show is loaded again and shows.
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

import com.gallavik.Host;
import com.gallavik.R;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdHelperTest {
    @Test
    public void aLoadedNativeAdShowsAtItsMarginsHidesTheBannersAndClosesThroughTheDislike() {
        SPUtils.put("native_hide_banner", 1);
        Activity game = Host.game().get();
        View content = game.findViewById(android.R.id.content);
        BannerAdHelper.showAd(Gravity.BOTTOM);
        NativeAdHelper.loadAd();
        Host.idle(10);
        // The banner's outer view sits two parents above its ad block. It is kept so its
        // visibility can be checked after the native ad shows and closes.
        View banner = (View) Host.adBlock(content).getParent().getParent();
        assertTrue(NativeAdHelper.isAdLoaded());

        NativeAdHelper.showAd(40, 60, 0);
        Host.idle(10);
        View frame = content.findViewById(R.id.fl_ad_container);
        assertNotNull(Host.adBlock(frame));
        // The margins are read from the container two levels above fl_ad_container. The first two
        // showAd arguments, 40 and 60, must land there as left and top.
        ViewGroup container = (ViewGroup) frame.getParent().getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(40, params.leftMargin);
        assertEquals(60, params.topMargin);
        assertTrue(NativeConfig.getIsShowing());
        assertEquals(1, Host.events("AD_NATIVE_13_SHOW_SUCCESS"));
        assertEquals(View.GONE, banner.getVisibility());

        // The close runs through the dislike callback. The container empties, the banner returns
        // and the ad is unloaded at once, and a new load finishes within the 3000 ms idle.
        Host.closeControl(container).performClick();
        assertEquals(0, container.getChildCount());
        assertFalse(NativeConfig.getIsShowing());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(NativeAdHelper.isAdLoaded());
        Host.idle(3000);
        assertTrue(NativeAdHelper.isAdLoaded());
    }

    @Test
    public void aShowWithNothingLoadedReportsOnceAndLoads() {
        Host.game();
        NativeAdHelper.showAd(0, 0, 0);
        // The second showAd, still with nothing loaded, must not add a second failure event.
        NativeAdHelper.showAd(0, 0, 0);
        assertEquals(1, Host.events("AD_NATIVE_14_SHOW_FAIL"));
        assertFalse(NativeAdHelper.isAdLoaded());
        Host.idle(1010);
        assertTrue(NativeAdHelper.isAdLoaded());
    }

    @Test
    public void anAdHiddenBeforeItsShowIsLoadedAgainAndShows() {
        Activity game = Host.game().get();
        NativeAdHelper.loadAd();
        Host.idle(10);
        NativeAdHelper.hideAd();
        Host.idle(3000);
        NativeAdHelper.showAd(0, 0, 0);
        Host.idle(10);
        assertEquals(1, Host.events("AD_NATIVE_13_SHOW_SUCCESS"));
        Host.closeControl(game.findViewById(android.R.id.content)).performClick();
    }
}
