/*
 * Signs a player in by SMS code on the phone login page, then opens the SDK's change-password
 * page. Since this player has no password, that page first sends a new code to the phone. The test
 * waits until the server's code changes, types it, and sets a password on the next page. It ends
 * when the game hears a password login carrying the same user id as the phone sign-in.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.page;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.toast;
import static com.q1.sdk.StandinGame.type;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.pwd.OldPassSettingPassDialog;
import com.q1.sdk.user.ui.pwd.UpdatePwdGetCaptchaDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 21, set password: a player who signed in by phone has no password; the game's password page
 * sends an SMS code to the phone (telling the player so), and with it the player sets a password
 * and is signed in again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetPasswordTest {

    @Test
    public void phonePlayerSetsAPasswordWithTheSmsCode() throws Exception {
        // Same start as PhoneLoginJobTest, so login opens the phone page.
        StandinGame game = StandinGame.start("loginMainPage", 1);
        try {
            Q1PlatformSDK.login();
            idle();
            // The code page from askCode signs the player in once the server's current code for
            // the phone is typed.
            type(PhoneLoginJobTest.askCode(shown(), "13800138000"), R.id.captcha_edit_text, game.server.captchaOf("13800138000"));
            waitFor(() -> game.heard.size() == 2);
            // The user id is cut from the login message; "login 0 123" gives "123".
            String userId = game.heard.get(1).substring("login 0 ".length());
            // The login code is kept so the wait below can tell when the password page has sent a
            // new one.
            String loginCode = game.server.captchaOf("13800138000");

            Q1PlatformSDK.showChangeAccountPassword();
            idle();
            Dialog codePage = page();
            assertTrue(codePage instanceof UpdatePwdGetCaptchaDialog);
            // The code page sends its code after opening, so the server's code for the phone
            // changes from the login one.
            waitFor(() -> !loginCode.equals(game.server.captchaOf("13800138000")));
            // Running the main looper lets the sent-code toast be shown before it is read.
            idle();
            assertEquals("验证码已发送至手机", toast());
            type(codePage, R.id.edit_code, game.server.captchaOf("13800138000"));
            codePage.findViewById(R.id.btn_confirm_bc_pc03).performClick();
            waitFor(() -> page() instanceof OldPassSettingPassDialog);
            Dialog passwordPage = page();
            type(passwordPage, R.id.edit_pass, "newpass99");
            passwordPage.findViewById(R.id.btn_commit_bc_st02).performClick();

            // The same user id shows the password sign-in is for the account that signed in by
            // phone.
            waitFor(() -> game.heard.contains("password login 0 " + userId));
        } finally {
            game.stop();
        }
    }
}
