package com.q1.sdk.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.q1.sdk.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource id converter the SDK's pages look their layouts, strings and sizes up through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResTransManagerTest {

    /** Before the R classes are scanned, an id comes back as it was given. */
    @Test
    public void idLookedUpBeforeTheScanComesBackUnchanged() {
        assertEquals(R.string.q1_common_agreement_privacy_policy, ResTransManager.R(R.string.q1_common_agreement_privacy_policy));
    }
}
