/*
 * Tests the banner ad object directly and the helper's load retries. The first test gives show and
 * loadAndShow a recording listener on a fresh parent and checks the exact order of callbacks. The
 * second blanks the banner id so every load fails, then counts the retries allowed by
 * try_max_load.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Host;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    @Test
    public void loadAndShowShowsOnceLoadedAndAShowBeforeALoadReportsNotLoad() {
        Activity game = Host.game().get();
        FrameLayout parent = new FrameLayout(game);
        game.addContentView(parent, new FrameLayout.LayoutParams(-1, -1));
        List<String> calls = new ArrayList<>();
        AdShowListener listener = Host.recorder(calls);
        BannerAd ad = new BannerAd();
        // Showing before any load reports "not load". loadAndShowAd then gives "shown", and the
        // close click gives "close", so the recorder holds exactly those three in that order.
        ad.showAd(game, parent, listener);
        ad.loadAndShowAd(game, "banner-unit", parent, null, listener);
        Host.idle(10);
        assertNotNull(Host.adBlock(parent));
        Host.closeControl(parent).performClick();
        assertNull(Host.adBlock(parent));
        assertEquals(List.of("not load", "shown", "close"), calls);
    }

    @Test
    public void aBlankBannerIdFailsIsTriedAgainAndShowsNothing() {
        // A single-space banner_id, applied by Config.initArr, makes each load fail.
        SPUtils.put("banner_id", " ");
        Config.initArr();
        SPUtils.put("try_max_load", 2);
        Host.game();

        BannerAdHelper.showAd(Gravity.BOTTOM);
        Host.idle(10);
        // With try_max_load at 2 there is one first attempt plus two retries 3000 ms apart, so the
        // error count goes 1, 2, 3. It stays at 3 after another 10000 ms, and nothing is ever
        // shown.
        assertEquals(1, Host.logged("BannerAdHelper.load.error"));
        Host.idle(3000);
        assertEquals(2, Host.logged("BannerAdHelper.load.error"));
        Host.idle(3000);
        assertEquals(3, Host.logged("BannerAdHelper.load.error"));
        Host.idle(10000);
        assertEquals(3, Host.logged("BannerAdHelper.load.error"));
        assertEquals(0, Host.events("AD_BANNER_13_SHOW_SUCCESS"));
    }
}
