/*
 * Tests the native feed helper. A scene show with feed_cover starts AdBaseActivity, where a
 * centred full-width container sits over a one-child backdrop. The close detaches the container,
 * empties the backdrop, finishes the activity and reloads. An ad hidden after loading still leads
 * a show to start the activity. setmAdUI maps signed iX and iY offsets to gravity and margins;
 * that test writes the private statics by reflection and resets them in finally.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Host;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FeedNativeAdHelperTest {
    @Test
    public void aSceneShowLoadsShowsInTheAdActivityAndTheCloseHidesIt() {
        SPUtils.put("feed_cover", 1);
        Host.game();
        FeedNativeAdHelper.showAd("scene", true);
        Host.idle(10);
        assertEquals(AdBaseActivity.class.getName(), Host.nextStarted());
        Activity adActivity = Host.launchStarted().get();
        Host.idle(600);

        ViewGroup content = adActivity.findViewById(android.R.id.content);
        assertNotNull(Host.adBlock(content));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) FeedNativeAdHelper.mContainer.getLayoutParams();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.width);
        assertTrue(SPUtils.getLong("FEED_SHOW_TIME", 0) > 0);
        // The backdrop is the sibling just below mContainer in the ad activity's content.
        ViewGroup backdrop = (ViewGroup) content.getChildAt(content.indexOfChild(FeedNativeAdHelper.mContainer) - 1);
        assertEquals(1, backdrop.getChildCount());

        Host.closeControl(content).performClick();
        // After the close, mContainer is off the view tree and the backdrop is empty, so a later
        // show can attach both again.
        assertNull(FeedNativeAdHelper.mContainer.getParent());
        assertEquals(0, backdrop.getChildCount());
        assertFalse(FeedNativeAdHelper.isAdLoaded());
        assertTrue(adActivity.isFinishing());
        Host.idle(3000);
        assertTrue(FeedNativeAdHelper.isAdLoaded());
    }

    @Test
    public void anAdHiddenBeforeItsShowIsLoadedAgainForTheShow() {
        Host.game();
        FeedNativeAdHelper.loadAd();
        Host.idle(10);
        // hideAd right after a load drops that ad. The next show still starts AdBaseActivity, so
        // it loads again there.
        FeedNativeAdHelper.hideAd();
        Host.idle(3000);
        FeedNativeAdHelper.showAd("scene", true);
        assertEquals(AdBaseActivity.class.getName(), Host.nextStarted());
    }

    @Test
    public void bottomLeftAndRightMiddleSpotsAnchorToTheirSide() throws Exception {
        Activity game = Host.game().get();
        Field iX = FeedNativeAdHelper.class.getDeclaredField("iX");
        Field iY = FeedNativeAdHelper.class.getDeclaredField("iY");
        iX.setAccessible(true);
        iY.setAccessible(true);
        try {
            // iX 10 and iY -20 give bottom|start, with left dp2px(11), bottom dp2px(21) and no
            // right margin: each margin is the magnitude plus 1 in dp. iX -10 with iY 0 gives
            // end|center_vertical with right dp2px(11).
            iX.setInt(null, 10);
            iY.setInt(null, -20);
            FrameLayout.LayoutParams params = FeedNativeAdHelper.setmAdUI(game);
            assertEquals(Gravity.BOTTOM | Gravity.START, params.gravity);
            assertEquals(SizeUtils.dp2px(11), params.leftMargin);
            assertEquals(SizeUtils.dp2px(21), params.bottomMargin);
            assertEquals(0, params.rightMargin);

            iX.setInt(null, -10);
            iY.setInt(null, 0);
            params = FeedNativeAdHelper.setmAdUI(game);
            assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, params.gravity);
            assertEquals(SizeUtils.dp2px(11), params.rightMargin);
        } finally {
            // Resetting both offsets to 0 keeps later tests from inheriting this placement through
            // the static fields.
            iX.setInt(null, 0);
            iY.setInt(null, 0);
        }
    }
}
