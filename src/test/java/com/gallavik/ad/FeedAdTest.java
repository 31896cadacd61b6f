/*
 * Runs one sequence through the common Ad type against both FeedAd and FeedBannerAd, each on its
 * own fresh parent. It checks that a load-and-show puts a block on the parent and that the
 * listener explains each show that cannot happen.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.gallavik.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {
    @Test
    public void feedAndFeedBannerAdsShowOnceLoadedAndTellWhyTheyCannotShow() {
        Activity game = Host.game().get();
        for (Ad ad : new Ad[]{new FeedAd(), new FeedBannerAd()}) {
            FrameLayout parent = new FrameLayout(game);
            game.addContentView(parent, new FrameLayout.LayoutParams(-1, -1));
            List<String> calls = new ArrayList<>();
            AdShowListener listener = Host.recorder(calls);
            // The showAd issued right after loadAndShowAd, before any idle, runs ahead of the load
            // and reports "not load". The load then shows ("shown"). After destroy, a show reports
            // "need load and show ad".
            ad.loadAndShowAd(game, "feed-unit", parent, null, listener);
            ad.showAd(game, parent, "scene", listener);
            Host.idle(10);
            assertNotNull(Host.adBlock(parent));
            ad.destroy();
            ad.showAd(game, parent, "scene", listener);
            assertEquals(List.of("not load", "shown", "need load and show ad"), calls);
        }
    }
}
