/*
 * NativeDialogAdHelper, showing with nothing loaded, loads the ad, starts AdBaseActivity, shows
 * the ad there and records NATIVE_SHOW_TIME. The close then finishes the activity and reloads
 * within 3000 ms. A second test checks that an ad hidden before any show is loaded again.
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
public class NativeDialogAdHelperTest {
    @Test
    public void aShowWithNothingLoadedLoadsAndShowsInTheAdActivityWhichTheCloseFinishes() {
        Host.game();
        NativeDialogAdHelper.showAd(Gravity.CENTER, 0, 0, NativeDialogAdHelper.TYPE_SPOT);
        Host.idle(10);
        assertEquals(AdBaseActivity.class.getName(), Host.nextStarted());
        Activity adActivity = Host.launchStarted().get();
        // The 600 ms idle gives the ad time to load and attach inside the launched activity before
        // the content is searched.
        Host.idle(600);

        View content = adActivity.findViewById(android.R.id.content);
        assertNotNull(Host.adBlock(content));
        assertTrue(SPUtils.getLong("NATIVE_SHOW_TIME", 0) > 0);

        Host.closeControl(content).performClick();
        assertTrue(adActivity.isFinishing());
        assertFalse(NativeDialogAdHelper.isAdLoaded());
        Host.idle(3000);
        assertTrue(NativeDialogAdHelper.isAdLoaded());
    }

    @Test
    public void anAdHiddenBeforeItsShowIsLoadedAgain() {
        Host.game();
        NativeDialogAdHelper.loadAd();
        Host.idle(10);
        NativeDialogAdHelper.hideAd();
        // After hideAd, this idle gives a reload time to bring isAdLoaded back to true.
        Host.idle(3000);
        assertTrue(NativeDialogAdHelper.isAdLoaded());
    }
}
