/*
 * Signs a player in once through StandinGame.signIn, keeps the login report the game heard, logs
 * out, and then repeats the sign-in by hand on the account page. The name is typed while its field
 * has focus, and focus then moves to the password field. The test waits for the tip that the
 * server's name check fills in. The final check is that this second sign-in gives the game the
 * same report as the first.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;
import com.q1.sdk.user.ui.weight.AccountEditText;
import com.q1.sdk.user.ui.weight.PasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 11: a returning player signs in on the account page; the name typed is checked with the
 * server as the player moves on to the password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginJobTest {

    @Test
    public void returningPlayerSignsInOnTheAccountPage() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            // Index 0 holds the config report, so index 1 is the first sign-in's login report.
            String registered = game.heard.get(1);
            Q1PlatformSDK.logout();

            Q1PlatformSDK.login();
            idle();
            Dialog page = shown();
            assertTrue(page instanceof AccountLoginRegisterDialog);
            AccountEditText account = page.findViewById(R.id.edit_username);
            PasswordEditText password = page.findViewById(R.id.edit_password);
            account.getAccountEt().requestFocus();
            account.getAccountEt().setText("player01");
            // Moving focus away from the name field comes before the wait on the tip, so the check
            // runs on the finished name.
            password.getPasswordEt().requestFocus();
            TextView tip = page.findViewById(R.id.tv_tip);
            waitFor(() -> tip.getText().length() > 0);
            assertEquals("该账号已注册，请输入密码登录", tip.getText().toString());

            password.getPasswordEt().setText("abc12345");
            // The agreement box is ticked before the login button is pressed.
            page.findViewById(R.id.chk_agree_bc_la97).performClick();
            page.findViewById(R.id.btn_login_bc_la02).performClick();
            // Three lines: the config report and the two login reports.
            waitFor(() -> game.heard.size() == 3);

            // Equal text shows the hand-made sign-in reports the same account and result as the
            // helper's.
            assertEquals(registered, game.heard.get(2));
        } finally {
            game.stop();
        }
    }
}
