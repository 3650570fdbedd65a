/*
 * Calls LoginUseCase.showSlidingVerify directly with different refusal codes under two config
 * settings and counts the SlidingVerifyDialogs shown. The config is replaced in ConfigRepository
 * between steps. Each call is followed by draining the main looper, so any dialog has been shown
 * before the count. Only the last case, with the switch on and the matching code, must show the
 * dialog with its SlidingCaptcha view.
 */
package com.q1.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.user.ui.SlidingVerifyDialog;
import com.q1.sdk.user.ui.weight.slidingcaptcha.SlidingCaptcha;
import com.q1.sdk.user.usecase.LoginUseCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 11's rule: a refused account login asks for the sliding check only on the server's code for it, when the config has it on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingVerifyRulesTest {

    /**
     * The refusal code the test expects to ask for the sliding check.
     */
    private static final int SLIDE_REQUIRED = 100201458;

    @Before
    public void setUp() {
        // The SDK is initialised with the test application, and an activity is set up, before any
        // use case is obtained.
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void slidingCheckOpensOnlyOnItsCodeWhenSwitchedOn() {
        setConfig("{\"swipeVerify\":0}");
        refused(SLIDE_REQUIRED);
        // Switch off: even the matching code shows no dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SlidingVerifyDialog).count());

        setConfig("{\"swipeVerify\":1}");
        // Switch on but a different code: still no dialog, so the count stays 0 across both
        // checks.
        refused(20001);
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SlidingVerifyDialog).count());

        refused(SLIDE_REQUIRED);
        SlidingVerifyDialog check = (SlidingVerifyDialog) ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        assertNotNull(check.findViewById(R.id.captCha));
        assertTrue(check.findViewById(R.id.captCha) instanceof SlidingCaptcha);
        // Releases what UIManager holds so the shown dialog does not carry over.
        UIManager.getInstance().releaseALl();
    }

    private static void refused(int code) {
        CacheFactory.obtainUseCase(LoginUseCase.class).showSlidingVerify("player01", 2, code);
        // The dialog appears through the main looper, so counts are only valid after idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setConfig(String json) {
        CacheFactory.obtainRepository(ConfigRepository.class).setInitConfigEntity(GsonUtils.toBean(json, ConfigEntity.class));
    }
}
