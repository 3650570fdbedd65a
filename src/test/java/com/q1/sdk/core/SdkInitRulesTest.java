package com.q1.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.common.ui.ConfirmDialog;
import com.q1.sdk.common.ui.PrivacyPolicyDialog;
import com.q1.sdk.entity.LoginResult;
import com.q1.standin.server.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The start's error paths: a call made before init is stopped with the restart hint, and a config
 * the server refuses is reported to the game while consent is still asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkInitRulesTest {

    private StandinServer server;
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server checks signatures with another key than the game's: it refuses every call.
        server = StandinServer.start(0, "not-the-games-app-key", "q1sdk.test");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void callBeforeInitIsStoppedAndARefusedConfigIsReportedWithConsentStillAsked() {
        DefaultCallback game = new DefaultCallback() {
            @Override
            public void onGetConfigCallback(boolean result) {
                heard.add("config " + result);
            }

            @Override
            public void onAgreePriCallback(boolean result) {
                heard.add("privacy " + result);
            }

            @Override
            public void onLoginCallback(LoginResult result) {
                heard.add("login");
            }
        };
        StandinGame.appCreate(server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(activity, game);
        Q1PlatformSDK.login();
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip);
        assertEquals("资源加载异常，请重启游戏！", hint.getText().toString());

        StandinGame.init(game);
        StandinGame.waitFor(() -> heard.contains("config false"));
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        assertEquals(List.of("config false"), heard);
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());
    }
}
