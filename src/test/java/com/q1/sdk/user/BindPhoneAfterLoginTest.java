/*
 * Runs a sign-in with cusRegisterBindMoblie set to 0 in the server config and expects a
 * SecurityUpgradeDialog after the account page instead of a login report. The test types a phone
 * number and taps bind. It then takes the SMS code from the server's captchaOf for that same
 * number, so the numbers used at both steps must match. Typing the code is enough to finish: the
 * game hears one login with code 0, and the cached user is marked as bound.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.submitAccountPage;
import static com.q1.sdk.StandinGame.type;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.pwd.BindPhoneCaptchaVerifyDialog;
import com.q1.sdk.user.ui.pwd.SecurityUpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 23 (UI): the server's config asks accounts to bind a phone, so a sign-in stops at the security
 * upgrade page; once the user binds a phone with the SMS code the sign-in finishes, told to the game once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindPhoneAfterLoginTest {

    @Test
    public void signInGoesOnOnceThePhoneIsBound() throws Exception {
        StandinGame game = StandinGame.start("cusRegisterBindMoblie", 0);
        try {
            Q1PlatformSDK.login();
            idle();
            submitAccountPage("player01", "abc12345");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SecurityUpgradeDialog);
            Dialog upgrade = shown();
            type(upgrade, R.id.edit_phone, "13800138000");
            upgrade.findViewById(R.id.btn_bind_bc_bp03).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindPhoneCaptchaVerifyDialog);
            // Before the code is entered the game has heard only the config report, so the login
            // is held back while the phone is unbound.
            assertEquals(List.of("config true"), game.heard);

            // No button is clicked after the code; typing it alone is what moves the sign-in on.
            type(shown(), R.id.captcha_edit_text, game.server.captchaOf("13800138000"));
            waitFor(() -> game.heard.size() > 1);

            // Counting the login lines shows the finished sign-in was reported exactly once.
            assertEquals(1, game.heard.stream().filter(s -> s.startsWith("login ")).count());
            assertTrue(game.heard.get(1), game.heard.get(1).startsWith("login 0 "));
            // The cached user must carry the binding after the sign-in ends.
            assertTrue(CacheFactory.obtainRepository(UserRepository.class).getUserInfo().isBindMobile());
        } finally {
            game.stop();
        }
    }
}
