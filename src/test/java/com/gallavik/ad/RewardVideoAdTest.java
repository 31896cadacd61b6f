/*
 * Runs RewardVideoAd against a recorder listener. A show before any load reports "not load"; a
 * loaded video shows, rewards and closes, and is then used up. A show given a unit id loads that
 * unit and shows it, while a blank id adds just one call.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.gallavik.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    /**
     * JUnit builds a new test instance per method, so calls starts empty in each test.
     */
    private final List<String> calls = new ArrayList<>();

    private final AdShowListener listener = Host.recorder(calls);

    @Test
    public void aLoadedVideoShowsRewardsAndCloses() {
        Activity game = Host.game().get();
        RewardVideoAd ad = new RewardVideoAd();
        ad.showAd(game, null, listener);
        ad.loadAd(game, null, "reward-unit", null);
        Host.idle(10);
        ad.showAd(game, null, listener);
        Host.idle(1000);
        assertEquals(List.of("not load", "shown", "rewarded", "close"), calls);
        ad.showAd(game, null, listener);
        assertEquals("not load", calls.get(4));
    }

    @Test
    public void theUnitIdShowLoadsThatUnitAndShowsIt() {
        Activity game = Host.game().get();
        new RewardVideoAd().showAd(game, null, "reward-unit", listener);
        Host.idle(1000);
        assertEquals(List.of("shown", "rewarded", "close"), calls);
        new RewardVideoAd().showAd(game, null, " ", listener);
        Host.idle(10);
        assertEquals(4, calls.size());
    }
}
