/*
 * Covers the splash flow in AdBaseActivity2: a full-screen ad sized to the screen, then
 * UnityPlayerActivity once the ad ends. It also covers leaving with Home and coming back, and a
 * close that starts the game once. Finally it covers FeedSplashAdHelper reloading after a hide,
 * and a failed load that goes to the game at once.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.gallavik.Constants;
import com.gallavik.Host;
import com.gallavik.ui.AdBaseActivity2;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void theSplashShowsAFullScreenAdThenGoesToTheGame() {
        Activity splash = Robolectric.buildActivity(AdBaseActivity2.class).setup().get();
        Host.idle(600);
        View block = Host.adBlock(splash.findViewById(android.R.id.content));
        // The express view holding the ad block must span the full screen width and height.
        View expressView = (View) block.getParent();
        assertEquals(AdUtils.getScreenWidth(), expressView.getLayoutParams().width);
        assertEquals(AdUtils.getScreenHeight(), expressView.getLayoutParams().height);

        // At 600 + 2900 = 3500 ms nothing has started yet. One more 100 ms, 3600 in all, starts
        // the game and finishes the splash.
        Host.idle(2900);
        assertNull(Host.nextStarted());
        assertFalse(splash.isFinishing());
        Host.idle(100);
        assertEquals(UnityPlayerActivity.class.getName(), Host.nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashWithHomeDoesNotCrashAndItsCloseStillGoesToTheGame() {
        ActivityController<AdBaseActivity2> controller = Robolectric.buildActivity(AdBaseActivity2.class).setup();
        Host.idle(600);
        // While stopped, the splash does not go to the game even after 3000 ms. After restart and
        // resume, the close control still starts it.
        controller.pause().stop();
        Host.idle(3000);
        assertNull(Host.nextStarted());

        controller.restart().resume();
        Host.closeControl(controller.get().findViewById(android.R.id.content)).performClick();
        assertEquals(UnityPlayerActivity.class.getName(), Host.nextStarted());
    }

    @Test
    public void closingTheSplashAdGoesToTheGameOnce() {
        Activity splash = Robolectric.buildActivity(AdBaseActivity2.class).setup().get();
        Host.idle(600);
        Host.closeControl(splash.findViewById(android.R.id.content)).performClick();
        assertEquals(UnityPlayerActivity.class.getName(), Host.nextStarted());
        Host.launchStarted();
        // A null after 3000 more ms shows the close did not lead to a second start.
        Host.idle(3000);
        assertNull(Host.nextStarted());
    }

    @Test
    public void aSplashAdHiddenBeforeItsShowIsLoadedAgain() {
        Host.game();
        FeedSplashAdHelper.loadAd();
        Host.idle(10);
        FeedSplashAdHelper.hideAd();
        FeedSplashAdHelper.loadAd();
        Host.idle(10);
        assertTrue(FeedSplashAdHelper.isAdLoaded());
        FeedSplashAdHelper.hideAd();
    }

    @Test
    public void aSplashWhoseLoadFailsGoesToTheGameAtOnce() {
        String splashId = Constants.AD_ID_SPLASH;
        // An empty splash id makes the load fail. The finally block puts the old id back so the
        // change does not outlive this test.
        Constants.AD_ID_SPLASH = "";
        try {
            Activity splash = Robolectric.buildActivity(AdBaseActivity2.class).setup().get();
            Host.idle(600);
            assertNull(Host.adBlock(splash.findViewById(android.R.id.content)));
            assertEquals(UnityPlayerActivity.class.getName(), Host.nextStarted());
            assertTrue(splash.isFinishing());
        } finally {
            Constants.AD_ID_SPLASH = splashId;
        }
    }
}
