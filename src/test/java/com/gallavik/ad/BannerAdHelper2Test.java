/*
 * Drives the second banner slot end to end on the game activity. A show requested while an
 * unrelated activity is in front is held until the game is up, and it appears there only after a
 * delay. The close clears it, records the show time and close count under this slot's own keys,
 * and is followed by a reload. A show asked for right after a close is still carried out.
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

import com.gallavik.Host;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdHelper2Test {
    @Test
    public void aShowAskedForOverAnotherActivityShowsOnTheGameAndClosesUnderItsOwnKeys() {
        Robolectric.buildActivity(Activity.class).setup();
        BannerAdHelper2.showAd(Gravity.BOTTOM);
        Host.idle(2000);
        Activity game = Host.game().get();
        View content = game.findViewById(android.R.id.content);
        // At the 2000 ms mark nothing is attached to the game content yet, and the block only
        // appears after the further 1000 ms idle.
        assertNull(Host.adBlock(content));

        Host.idle(1000);
        assertNotNull(Host.adBlock(content));
        assertFalse(BannerAdHelper2.isAdLoaded());

        Host.closeControl(content).performClick();
        assertNull(Host.adBlock(content));
        assertTrue(SPUtils.getLong("BANNER2_SHOW_TIME", 0) > 0);
        assertEquals(1, SPUtils.getInt("banner2_close_count", 0));
        // This zero proves the close was counted under banner2_close_count and left the first
        // banner's banner_close_count untouched.
        assertEquals(0, SPUtils.getInt("banner_close_count", 0));
        Host.idle(3000);
        assertTrue(BannerAdHelper2.isAdLoaded());

        BannerAdHelper2.showAd(Gravity.BOTTOM);
        Host.idle(10);
        Host.closeControl(content).performClick();
        // A show issued right after the close click must not be lost: 3000 ms later a block is on
        // the game content again.
        BannerAdHelper2.showAd(Gravity.BOTTOM);
        Host.idle(3000);
        assertNotNull(Host.adBlock(content));
    }
}
