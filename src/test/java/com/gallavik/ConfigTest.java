/*
 * Checks how Config picks ad ids. When the app's manifest meta-data marks it as an outside game,
 * those values override the build ids. Ids stored through SPUtils either override an id or mark it
 * unset.
 */
package com.gallavik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    @Test
    public void manifestIdsOfAnOutsideGameOverrideTheBuildIds() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // The asserts show the id_ prefix being stripped, so id_f1 reads as f1.
        metaData.putString("IS_GAME", "id_GAME");
        metaData.putString("AD_ID_FEED", "id_f1");
        metaData.putString("AD_ID_NATIVE", "id_n1");
        metaData.putString("AD_ID_FULLSCREEN_VIDEO", "nothing");
        // Robolectric's package manager shadow puts this meta-data on the running app's
        // ApplicationInfo before initConfig reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        Config.initConfig(app);

        assertTrue(Config.IS_OUT_GAME);
        assertArrayEquals(new String[]{"f1"}, Config.AD_ID_FEED_ARR);
        assertArrayEquals(new String[]{"n1"}, Config.AD_ID_NATIVE_ARR);
        // A value without the id_ prefix, or a missing key, reads as "0".
        assertArrayEquals(new String[]{"0"}, Config.AD_ID_INTER_ARR);
        assertEquals("0", Config.AD_ID_SPLASH);
    }

    @Test
    public void storedIdsOverrideAndOneOrEmptyCountsAsUnset() {
        // feed_id holds a comma-separated list, which is split into the array.
        SPUtils.put("feed_id", "a,b");
        assertArrayEquals(new String[]{"a", "b"}, Config.getAdIdFeedArr());

        // Both a missing stored value and a stored empty string count as unset, while
        // AS_AD_ID_NATIVE, which has a build value, is set.
        assertTrue(Config.idIsNull("AS_AD_ID_BANNER"));
        SPUtils.put("AS_AD_ID_BANNER", "");
        assertTrue(Config.idIsNull("AS_AD_ID_BANNER"));
        assertFalse(Config.idIsNull("AS_AD_ID_NATIVE"));
    }
}
