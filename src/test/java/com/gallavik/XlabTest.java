/*
 * Checks that the Application's onCreate ran Xlab.init before the test body: the launch time is
 * stored, the config and SDK are loaded, and the resumed activity becomes Xlab.getActivity().
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gallavik.ad.AdSDK;
import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XlabTest {
    @Test
    public void theGamesApplicationStartsTheLibrary() {
        long launch = SPUtils.getLong("app_launch", 0);
        assertTrue(launch > 0 && launch <= System.currentTimeMillis());
        assertEquals("YOUR_AD_ID_NATIVE", Config.getId("AS_AD_ID_NATIVE"));
        assertTrue(AdSDK.isInit());
        assertTrue(Xlab.isConfigLoaded());
        UnityPlayerActivity game = Host.game().get();
        // assertSame requires the tracker to hold the resumed instance itself, not just an equal
        // one.
        assertSame(game, Xlab.getActivity());
    }
}
