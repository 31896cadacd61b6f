/*
 * Exercises the main banner helper on the game activity. The tests cover placement by gravity,
 * fixed width and spot margins, and the launch, close-limit and interval gates that refuse a show
 * and log why. They also cover the gone/visible/move controls on the container and the close that
 * records state and starts a reload. The last test checks that a show waits while another activity
 * is in front. Every test reads the helper's container through the private lookup below, so all of
 * them depend on one view nesting.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Host;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdHelperTest {

    /** The helper's container that holds the banner shown on the activity, or null. */
    private static ViewGroup container(Activity activity) {
        // Walks exactly two parents up from the ad block, so a change in how the banner is nested
        // breaks every test that reads layout params through this lookup.
        View block = Host.adBlock(activity.findViewById(android.R.id.content));
        return block == null ? null : (ViewGroup) block.getParent().getParent();
    }

    @Test
    public void theBannerShowsAtTheBottomOfTheGameAndByTheSpotsMargins() {
        Activity game = Host.game().get();
        BannerAdHelper.showAd(Gravity.BOTTOM);
        Host.idle(10);

        ViewGroup container = container(game);
        assertNotNull(container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // Width is a fixed 320 dp converted by SizeUtils.dp2px, while height wraps the banner.
        assertEquals(SizeUtils.dp2px(320), params.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(1, Host.events("AD_BANNER_13_SHOW_SUCCESS"));
        // Once the loaded ad is shown the helper no longer reports an ad as loaded.
        assertFalse(BannerAdHelper.isAdLoaded());

        // The spot JSON's values come through unconverted as pixel margins (bottom 20, left 10),
        // unlike moveBanner below, whose offset goes through dp2px. The success count reaching 2
        // shows a second show on the same slot succeeds.
        BannerAdHelper.showAd(Gravity.BOTTOM, "{\"bottom\":20,\"left\":10}", false);
        Host.idle(10);
        params = (FrameLayout.LayoutParams) container(game).getLayoutParams();
        assertEquals(20, params.bottomMargin);
        assertEquals(10, params.leftMargin);
        assertEquals(2, Host.events("AD_BANNER_13_SHOW_SUCCESS"));
    }

    @Test
    public void theGatesStopAShowAndSayWhy() {
        Host.game();
        // Each step is set up so only one gate fails: launchCD with banner_show_after_launch at
        // 100, closeOver when banner_close_count 2 reaches banner_close_max 2, and intervalCD when
        // BANNER_SHOW_TIME is now and banner_show_after_close is 60.
        SPUtils.put("banner_show_after_launch", 100);
        BannerAdHelper.showAd(Gravity.BOTTOM);
        assertEquals(1, Host.logged("AD_BANNER_11_EXE_FAIL AD_PARA_MSG=launchCD"));

        SPUtils.put("banner_show_after_launch", 0);
        SPUtils.put("banner_close_max", 2);
        SPUtils.put("banner_close_count", 2);
        BannerAdHelper.showAd(Gravity.BOTTOM);
        assertEquals(1, Host.logged("AD_BANNER_11_EXE_FAIL AD_PARA_MSG=closeOver"));

        // Dropping the count to 1 clears closeOver, so the interval gate is the one that fires.
        SPUtils.put("banner_close_count", 1);
        SPUtils.put("banner_show_after_close", 60);
        SPUtils.put("BANNER_SHOW_TIME", System.currentTimeMillis());
        BannerAdHelper.showAd(Gravity.BOTTOM);
        assertEquals(1, Host.logged("AD_BANNER_11_EXE_FAIL AD_PARA_MSG=intervalCD"));

        // No success after a further 5000 ms shows none of the refused calls was queued to run
        // later.
        Host.idle(5000);
        assertEquals(0, Host.events("AD_BANNER_13_SHOW_SUCCESS"));
    }

    @Test
    public void theCloseControlRemovesTheBannerRecordsTheCloseAndLoadsAgain() {
        Activity game = Host.game().get();
        BannerAdHelper.showAd(Gravity.BOTTOM);
        Host.idle(10);
        ViewGroup container = container(game);

        // goneAd and visibleAd flip the container's visibility without detaching it or the banner.
        BannerAdHelper.goneAd();
        assertEquals(View.GONE, container.getVisibility());
        BannerAdHelper.visibleAd();
        assertEquals(View.VISIBLE, container.getVisibility());
        // moveBanner replaces the gravity and treats the offset as dp: 30 becomes a top margin of
        // dp2px(30).
        BannerAdHelper.moveBanner(Gravity.TOP, 30);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals(SizeUtils.dp2px(30), params.topMargin);

        // The close empties the container but leaves it attached, writes BANNER_SHOW_TIME and
        // raises banner_close_count to 1. The reload is not instant: the ad counts as loaded again
        // only after the 3000 ms idle.
        Host.closeControl(container).performClick();
        assertEquals(0, container.getChildCount());
        assertTrue(SPUtils.getLong("BANNER_SHOW_TIME", 0) > 0);
        assertEquals(1, SPUtils.getInt("banner_close_count", 0));
        assertFalse(BannerAdHelper.isAdLoaded());
        Host.idle(3000);
        assertTrue(BannerAdHelper.isAdLoaded());

        BannerAdHelper.showAd(Gravity.BOTTOM);
        Host.idle(10);
        // assertSame shows a later show reuses the same container rather than adding another.
        assertSame(container, container(game));
        Host.closeControl(container).performClick();
        // A show asked for right after the close still ends in the same container after 3000 ms.
        BannerAdHelper.showAd(Gravity.BOTTOM);
        Host.idle(3000);
        assertSame(container, container(game));
        // hideAd removes the banner from the container while the container itself stays.
        BannerAdHelper.hideAd();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aShowWhileAnotherActivityIsInFrontWaitsForTheGame() {
        Robolectric.buildActivity(Activity.class).setup();
        // With a plain Activity in front, no show succeeds within 3000 ms. Once the game activity
        // is built, the pending show completes within the next 1000 ms.
        BannerAdHelper.showAd(Gravity.BOTTOM);
        Host.idle(3000);
        assertEquals(0, Host.events("AD_BANNER_13_SHOW_SUCCESS"));

        Activity game = Host.game().get();
        Host.idle(1000);
        assertEquals(1, Host.events("AD_BANNER_13_SHOW_SUCCESS"));
        assertNotNull(container(game));
    }
}
