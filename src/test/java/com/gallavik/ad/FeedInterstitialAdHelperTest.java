/*
 * Loads the feed interstitial and shows it on the game's own content, not in a separate activity.
 * The close removes it, and a new ad is loaded within 3000 ms.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.gallavik.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedInterstitialAdHelperTest {
    @Test
    public void theFeedInterstitialShowsOverTheCurrentActivityAndTheCloseRemovesIt() {
        Activity game = Host.game().get();
        View content = game.findViewById(android.R.id.content);
        FeedInterstitialAdHelper.loadAd();
        Host.idle(10);

        FeedInterstitialAdHelper.showAd();
        Host.idle(10);
        assertNotNull(Host.adBlock(content));
        // The shown ad no longer counts as loaded until the reload after the close.
        assertFalse(FeedInterstitialAdHelper.isAdLoaded());

        Host.closeControl(content).performClick();
        assertNull(Host.adBlock(content));
        Host.idle(3000);
        assertTrue(FeedInterstitialAdHelper.isAdLoaded());
    }
}
