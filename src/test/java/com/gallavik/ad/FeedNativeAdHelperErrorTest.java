/*
 * Shows a loaded native feed ad twice back to back by scene. Exactly one "not load" failure is
 * logged, and the launched ad activity ends up finishing.
 */
package com.gallavik.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gallavik.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedNativeAdHelperErrorTest {
    @Test
    public void aShowErrorFinishesTheAdActivity() {
        Host.game();
        FeedNativeAdHelper.loadAd();
        Host.idle(10);
        FeedNativeAdHelper.showAd("scene", true);
        FeedNativeAdHelper.showAd("scene", true);
        Activity adActivity = Host.launchStarted().get();
        Host.idle(600);
        assertEquals(1, Host.logged("AD_FEED_NATIVE_14_SHOW_FAIL AD_PARA_MSG=not load"));
        assertTrue(adActivity.isFinishing());
    }
}
