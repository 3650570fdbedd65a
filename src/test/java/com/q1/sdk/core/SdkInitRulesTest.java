package com.q1.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.q1.sdk.HeardCallback;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.ui.ConfirmDialog;
import com.q1.sdk.common.ui.PrivacyPolicyDialog;
import com.q1.sdk.entity.LoginResult;
import com.q1.standin.server.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start's error paths: a call made before init is stopped with the restart hint, and a config
 * the server refuses is reported to the game while consent is still asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkInitRulesTest {

    // The server checks signatures with another key than the game's: it refuses every call.
    @Rule
    public final StandinServerRule standin = new StandinServerRule("not-the-games-app-key");

    @Test
    public void callBeforeInitIsStoppedAndARefusedConfigIsReportedWithConsentStillAsked() {
        HeardCallback game = new HeardCallback() {
            @Override
            public void onLoginCallback(LoginResult result) {
                heard.add("login");
            }
        };
        StandinGame.appCreate(standin.server());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(activity, game);
        Q1PlatformSDK.login();
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip);
        assertEquals("资源加载异常，请重启游戏！", hint.getText().toString());

        StandinGame.init(game);
        StandinGame.waitFor(() -> game.heard.contains("config false"));
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        assertEquals(List.of("config false"), game.heard);
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());
    }
}
