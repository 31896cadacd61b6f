/*
 * Checks that a dialog feed spot show starts AdBaseActivity and shows the ad there within about
 * 610 ms of launch, recording FEED_SHOW_TIME. The close finishes the ad activity, and a new ad is
 * loaded within 3000 ms.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.gallavik.Host;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedDialogAdHelperTest {
    @Test
    public void aDialogShowLoadsShowsInTheAdActivityWhichTheCloseFinishes() {
        Host.game();
        FeedDialogAdHelper.showAd(Gravity.CENTER, 0, 0, FeedDialogAdHelper.TYPE_SPOT);
        Host.idle(10);
        assertEquals(AdBaseActivity.class.getName(), Host.nextStarted());
        Activity adActivity = Host.launchStarted().get();
        Host.idle(610);

        View content = adActivity.findViewById(android.R.id.content);
        assertNotNull(Host.adBlock(content));
        assertTrue(SPUtils.getLong("FEED_SHOW_TIME", 0) > 0);

        Host.closeControl(content).performClick();
        assertTrue(adActivity.isFinishing());
        // Right after the close no ad is held; the reload lands during the following 3000 ms.
        assertFalse(FeedDialogAdHelper.isAdLoaded());
        Host.idle(3000);
        assertTrue(FeedDialogAdHelper.isAdLoaded());
    }
}
