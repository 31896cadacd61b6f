/*
 * Tests recovery in the native feed slot shown inside AdBaseActivity. If its ad is destroyed after
 * the show starts, the show fails and the ad activity finishes. After the game resumes,
 * AdBaseActivity is started again about a second later and the ad loads and shows. Repeated shows
 * after leaving the ad activity each put up exactly one backdrop child.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.gallavik.Host;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FeedAdHelper5RecoveryTest {
    @Test
    public void aShowThatFindsItsAdGoneLoadsAndShowsAgain() throws Exception {
        ActivityController<?> game = Host.game();
        FeedAdHelper5.loadAd();
        Host.idle(10);
        FeedAdHelper5.showAd(Gravity.CENTER, 0, 0);
        ActivityController<Activity> adActivity = Host.launchStarted();
        // Reflection reaches the private static mAd and destroys it after the show has already
        // started the ad activity, so the show finds no usable ad.
        Field field = FeedAdHelper5.class.getDeclaredField("mAd");
        field.setAccessible(true);
        ((FeedAd) field.get(null)).destroy();

        Host.idle(600);
        assertEquals(1, Host.logged("AD_FEED_NATIVE_14_SHOW_FAIL AD_PARA_MSG=need load and show ad"));
        assertTrue(adActivity.get().isFinishing());
        adActivity.pause().stop().destroy();
        game.pause().resume();
        // Resuming the game does not restart the show at once. Within 1100 ms AdBaseActivity is
        // started again, and 600 ms after it is launched the success is logged.
        assertNull(Host.nextStarted());
        Host.idle(1100);
        assertEquals(AdBaseActivity.class.getName(), Host.nextStarted());
        Host.launchStarted();
        Host.idle(600);
        assertEquals(1, Host.events("AD_FEED_NATIVE_13_SHOW_SUCCESS"));
    }

    @Test
    public void aShowAfterTheAdActivityWasLeftWithBackPutsUpOneBackdrop() {
        // feed_cover 1 with feed_native_can_not_cover 0 gives the backdrop. In round 1 the ad
        // activity is torn down without the close click; in round 2 the close is clicked first.
        SPUtils.put("feed_cover", 1);
        SPUtils.put("feed_native_can_not_cover", 0);
        ActivityController<?> game = Host.game();
        for (int round = 1; round <= 2; round++) {
            FeedAdHelper5.showAd(Gravity.CENTER, 0, 0);
            Host.idle(10);
            ActivityController<Activity> adActivity = Host.launchStarted();
            Host.idle(600);
            ViewGroup content = adActivity.get().findViewById(android.R.id.content);
            // The backdrop is the sibling just below mContainer. Having one child in both rounds
            // shows a repeat show does not stack another cover.
            View backdrop = content.getChildAt(content.indexOfChild(FeedAdHelper5.mContainer) - 1);
            assertEquals(1, ((ViewGroup) backdrop).getChildCount());
            if (round == 2) {
                Host.closeControl(content).performClick();
            }
            adActivity.pause().stop().destroy();
            game.pause().resume();
        }
        // Both rounds count a success, so leaving round 1 without a close does not block round 2.
        assertEquals(2, Host.events("AD_FEED_NATIVE_13_SHOW_SUCCESS"));
    }
}
