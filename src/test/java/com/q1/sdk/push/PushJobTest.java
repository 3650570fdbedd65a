/*
 * Exercises the push calls a game makes through Q1PushLibrary. The first test records each
 * InnerCallback answer in heard and expects registration to fail with -1 and the stopped query to
 * succeed with true. The assertion follows the calls with no waiting, so both answers must arrive
 * synchronously. The second test runs a local server and uploads a token twice, once before and
 * once after setEnvironment(4), judging each upload by its toast and by whether the server
 * recorded a gamepush report.
 */
package com.q1.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.standin.server.StandinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 34: this package has no push module (a stand-in answers as its absence), so the game's push
 * calls are refused; the push-token upload has a host only in the test environment (4), this same
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushJobTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void registrationIsRefusedAndPushCountsAsStopped() {
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());

        Q1PushLibrary.getRegistrationId(new InnerCallback<Q1PushToken>() {
            @Override
            public void onSuccess(Q1PushToken token, String message) {
                // Each branch adds a distinct prefix, so the expected list pins both which
                // callback fired and the order of the two calls.
                heard.add("token " + token.getToken());
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add("refused " + code);
            }
        });
        Q1PushLibrary.isPushStopped(new InnerCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean stopped, String message) {
                heard.add("stopped " + stopped);
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add("unknown " + code);
            }
        });

        // "refused -1" must come first because getRegistrationId is called first and both answers
        // land before this line.
        assertEquals(List.of("refused -1", "stopped true"), heard);
    }

    /** In production (0) the token upload has no host: it fails and the player is told; in the test environment it is sent. */
    @Test
    public void tokenUploadHasAHostOnlyInTheTestEnvironment() throws Exception {
        StandinServer server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        try {
            StandinGame.start(server, new DefaultCallback());

            Q1PushLibrary.gamePushUpload("jpush", "token-1");

            // The upload answers off the test thread, so the test waits for a toast before reading
            // it.
            StandinGame.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertTrue(StandinGame.toast(), StandinGame.toast().startsWith("上报失败，"));
            // No report with gamepush in its path shows the failed upload never reached this
            // server.
            assertTrue(server.reports().stream().noneMatch(r -> r.path.contains("gamepush")));

            Q1PlatformSDK.setEnvironment(4);
            Q1PushLibrary.gamePushUpload("jpush", "token-2");

            // The failure toast is already the latest, so polling getLatestToast would pass at
            // once; counting two toasts waits for the second upload's answer.
            StandinGame.waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("上报成功", StandinGame.toast());
            assertTrue(server.reports().stream().anyMatch(r -> r.path.contains("gamepush") && r.fields.toString().contains("token-2")));
        } finally {
            // Stopped in finally so the server does not outlive a failing assertion.
            server.stop();
        }
    }
}
