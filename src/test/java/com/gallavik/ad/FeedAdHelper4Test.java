/*
 * Checks where the feed banner lands on the game. A spot show with empty paras docks at the bottom
 * at 400 by 65 dp and sets the showing flag. A later show with a JSON spot changes the height and
 * takes the bottom margin. The layout params are read through a helper that walks four parents up
 * from the ad block.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Host;
import com.gallavik.backstage.jsondata.FeedBannerConfig;
import com.gallavik.utils.SizeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedAdHelper4Test {
    /**
     * The four-level walk ties this helper to the banner's view nesting, the same depth
     * FeedAdHelper4RefreshTest uses.
     */
    static FrameLayout.LayoutParams shownParams(Activity game) {
        View block = Host.adBlock(game.findViewById(android.R.id.content));
        ViewGroup container = (ViewGroup) block.getParent().getParent().getParent().getParent();
        return (FrameLayout.LayoutParams) container.getLayoutParams();
    }

    @Test
    public void theFeedBannerLoadsAndShowsAtTheBottomSizedByItsSpot() throws Exception {
        Activity game = Host.game().get();
        FeedAdHelper4.showAd(Gravity.BOTTOM, 0, 0, FeedAdHelper4.TYPE_SPOT, "");
        Host.idle(10);
        FrameLayout.LayoutParams params = shownParams(game);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(SizeUtils.dp2px(400), params.width);
        assertEquals(SizeUtils.dp2px(65), params.height);
        assertTrue(FeedBannerConfig.getIsShowing());
        assertEquals(1, Host.events("AD_FEED_BANNER_03_SHOW_SUCCESS"));

        FeedAdHelper4.loadAd();
        Host.idle(10);
        // A JSON height of 35 yields a container height of dp2px(100), not 35. Bottom 10 comes
        // through as a raw 10-pixel margin.
        FeedAdHelper4.showAd(FeedAdHelper4.TYPE_SPOT, new JSONObject("{\"height\":35,\"bottom\":10}"), false);
        Host.idle(10);
        params = shownParams(game);
        assertEquals(SizeUtils.dp2px(100), params.height);
        assertEquals(10, params.bottomMargin);
        assertEquals(2, Host.events("AD_FEED_BANNER_03_SHOW_SUCCESS"));
    }
}
