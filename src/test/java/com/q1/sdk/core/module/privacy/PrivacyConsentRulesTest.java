/*
 * Drives the privacy check directly. setUp starts the SDK, records every onAgreePriCallback answer
 * in heard and marks the config as finished. Each test then stores a config, calls
 * checkPrivacyPolicy and idles the main looper so that any dialog appears. A config with
 * isPrivacyPolicy 0 gives consent true with no dialog. A raised protocol version makes the SDK
 * show the policy again, and a refusal confirmed in the second dialog reports false. With the
 * games privacy type the SDK shows nothing and waits for setPrivacyState.
 */
package com.q1.sdk.core.module.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.ui.PrivacyConfirmationDialog;
import com.q1.sdk.common.ui.PrivacyPolicyDialog;
import com.q1.sdk.core.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the privacy check that runs when the config has arrived: who asks (the SDK or,
 * by the manifest's privacy type, the game), when the SDK asks again, and a confirmed refusal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyConsentRulesTest {

    /**
     * Each consent answer the game hears, in order.
     */
    private final List<Boolean> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.onAppCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(activity, new DefaultCallback() {
            @Override
            public void onAgreePriCallback(boolean result) {
                heard.add(result);
            }
        });
        // With no real fetch here, the finished flag is set by hand before any check runs.
        CacheFactory.obtainRepository(ConfigRepository.class).setConfigFinish(true);
    }

    @After
    public void tearDown() {
        // PrivacyContext is a singleton, so a type set by one test would otherwise carry into the
        // next.
        PrivacyContext.getInstance().setPrivacyType(-1);
    }

    /** The server's config as it arrives (ConfigUseCase stores it and notes its protocol version). */
    private static void configArrives(int isPrivacyPolicy, long protocolVersion) {
        // Builds the entity from JSON as a server answer is parsed; for example, (1, 2) gives
        // isPrivacyPolicy 1 and protocolVersion 2.
        ConfigEntity config = new Gson().fromJson("{\"id\":\"c\",\"name\":\"c\",\"isPrivacyPolicy\":" + isPrivacyPolicy
                + ",\"protocolVersion\":" + protocolVersion + "}", ConfigEntity.class);
        CacheFactory.obtainRepository(ConfigRepository.class).setInitConfigEntity(config);
        // The shouldShowPrivacyPolicy check after (1, 2) depends on the raised version being
        // recorded here.
        CacheFactory.obtainRepository(PrivacyRepository.class).setProtocolVersionUpdate(protocolVersion);
    }

    private static void idle() {
        // Runs the main-looper work posted by the check, so dialogs and callbacks happen before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sdkAsksOnlyWhenTheConfigRequiresItOrItsVersionIsNewAndHearsAConfirmedRefusal() {
        // isPrivacyPolicy 0: no dialog, and the game hears true at once.
        configArrives(0, 1);
        PrivacyContext.getInstance().checkPrivacyPolicy();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of(true), heard);

        // Agreed before, but the policy's version went up: asked again.
        configArrives(1, 2);
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());
        PrivacyContext.getInstance().checkPrivacyPolicy();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse_bc_pr02).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyConfirmationDialog);
        // Confirming the refusal reports false to the game.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_bc_ep03).performClick();
        idle();
        assertEquals(List.of(true, false), heard);
        // A refusal leaves the policy still due.
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());
    }

    @Test
    public void gamesPrivacyTypeLeavesTheAskingToTheGame() {
        // With the games type, showing the policy is left to the game, so no dialog and no answer
        // follow.
        PrivacyContext.getInstance().setPrivacyType(PrivacyContext.PRIVACY_TYPE_GAMES);
        CacheFactory.obtainRepository(PrivacyRepository.class).setAgreePrivacyPolicy(false);
        configArrives(1, 1);
        PrivacyContext.getInstance().checkPrivacyPolicy();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(heard.isEmpty());
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());

        // The game's own answer reaches the same callback and clears the SDK's policy check.
        Q1PlatformSDK.setPrivacyState(true);
        assertEquals(List.of(true), heard);
        assertFalse(Q1PlatformSDK.shouldShowPrivacyPolicy());
        // Now the channel's own policy is due.
        assertTrue(Q1PlatformSDK.shouldShowChannelPrivacyPolicy());
    }
}
