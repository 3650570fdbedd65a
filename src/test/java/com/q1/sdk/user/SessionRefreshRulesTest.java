package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 9's rules: a request refused for its token is replayed after a refresh; a refused refresh asks for login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionRefreshRulesTest {

    @Test
    public void expiredTokenIsRefreshedAndTheRequestReplayedElseTheLoginPageOpens() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            LoginRepository tokens = CacheFactory.obtainRepository(LoginRepository.class);
            String refreshToken = tokens.getRefreshToken();

            // The access token has expired: the binding is answered 401, the session refreshed and
            // the binding sent again, which the player sees succeed.
            tokens.saveTokens("expired", refreshToken);
            game.bindPhone("13800138000");
            assertNotEquals("expired", tokens.getAccessToken());
            assertNotEquals(refreshToken, tokens.getRefreshToken());

            // The refresh token is refused too: the next login drops the session and asks again.
            tokens.saveTokens("expired", "expired");
            Q1PlatformSDK.login();
            idle();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AccountLoginRegisterDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("", tokens.getAccessToken());
            assertEquals("", tokens.getRefreshToken());
            assertEquals(1, game.heard.stream().filter(heard -> heard.startsWith("login ")).count());
        } finally {
            game.stop();
        }
    }
}
