package com.q1.sdk.core.module.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.HeardCallback;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.common.ui.PrivacyConfirmationDialog;
import com.q1.sdk.common.ui.PrivacyPolicyDialog;
import com.q1.sdk.core.R;
import com.q1.standin.server.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 5: on a first start the SDK asks for privacy consent once its config has arrived, and holds
 * the rest of init until the player agrees; the game hears the answer, also on a callback it sets
 * afterwards (sticky).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyConsentJobTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    /** The player first taps refuse, steps back from the confirmation, then agrees. */
    @Test
    public void consentAfterTheConfigLetsInitFinishAndTheGameHearsIt() {
        HeardCallback game = new HeardCallback();
        List<String> heard = game.heard;
        StandinGame.start(standin.server(), game);
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertEquals(List.of("config true"), heard);
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());
        // No close: the player answers (the game waits for that answer).
        assertFalse(policy.findViewById(R.id.iv_close).isShown());

        policy.findViewById(R.id.btn_refuse_bc_pr02).performClick();
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyConfirmationDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_bc_ep02).performClick();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.btn_agree_bc_pr03).performClick();

        StandinGame.waitFor(() -> standin.server().reports().stream().anyMatch(r -> String.valueOf(r.fields).contains("stream_event=init_finish")));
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
