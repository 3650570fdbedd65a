package com.q1.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.common.Q1ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The game's manifest meta-data as the SDK reads it (values from src/main/AndroidManifest.xml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Q1MetaUtilsTest {

    @Test
    public void readsTheManifestSettings() {
        Q1ContextWrapper.init(RuntimeEnvironment.getApplication());

        // aapt stores number-looking values as numbers; they still read back as their text.
        assertEquals("10001", Q1MetaUtils.appId());
        assertEquals("1001", Q1MetaUtils.getPid());
        assertEquals("q1sdk-local-appkey", Q1MetaUtils.appKey());
        assertEquals(0, Q1MetaUtils.getEnvironment());
        // Q1_PERMISSION_STATUS 0 keeps a refused permission refused.
        assertTrue(Q1MetaUtils.isPermanentRefusalPer());
        // Not in the manifest: empty text, switches off.
        assertEquals("", Q1MetaUtils.getWxAppId());
        assertFalse(Q1MetaUtils.isBanShu());
    }
}
