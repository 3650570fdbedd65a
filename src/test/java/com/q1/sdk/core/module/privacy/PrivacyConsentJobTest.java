package com.q1.sdk.core.module.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.common.ui.PrivacyConfirmationDialog;
import com.q1.sdk.common.ui.PrivacyPolicyDialog;
import com.q1.sdk.core.R;
import com.q1.standin.server.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 5: on a first start the SDK asks for privacy consent once its config has arrived, and holds
 * the rest of init until the player agrees; the game hears the answer, also on a callback it sets
 * afterwards (sticky).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyConsentJobTest {

    private StandinServer server;
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The player first taps refuse, steps back from the confirmation, then agrees. */
    @Test
    public void consentAfterTheConfigLetsInitFinishAndTheGameHearsIt() {
        StandinGame.start(server, new DefaultCallback() {
            @Override
            public void onGetConfigCallback(boolean result) {
                heard.add("config " + result);
            }

            @Override
            public void onAgreePriCallback(boolean result) {
                heard.add("privacy " + result);
            }
        });
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertEquals(List.of("config true"), heard);
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());

        policy.findViewById(R.id.btn_refuse_bc_pr02).performClick();
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyConfirmationDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_bc_ep02).performClick();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.btn_agree_bc_pr03).performClick();

        StandinGame.waitFor(() -> server.reports().stream().anyMatch(r -> String.valueOf(r.fields).contains("stream_event=init_finish")));
        assertEquals(List.of("config true", "privacy true"), heard);
        assertFalse(Q1PlatformSDK.shouldShowPrivacyPolicy());
        // The launcher's callback, set once consent is given, still hears it.
        Q1PlatformSDK.setQ1Callback(new DefaultCallback() {
            @Override
            public void onAgreePriCallback(boolean result) {
                heard.add("launcher privacy " + result);
            }
        });
        assertEquals(List.of("config true", "privacy true", "launcher privacy true"), heard);
    }
}
