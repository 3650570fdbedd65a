/*
 * Signs a player in, binds a phone to the account and logs out, then runs the forgot-password path
 * from the login dialog. The agree box is ticked and the forget-password link opens the retrieve
 * page. There an SMS code is requested and submitted, and the reset page takes the new password.
 * The final check is on game.heard: the login reported after the reset must equal the one from the
 * first sign-in, so the same user is signed in again.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.page;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.type;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.pwd.ResetPassDialog;
import com.q1.sdk.user.ui.pwd.RetrievePassDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 21, forgot password: from the login page the player resets the password of the account bound
 * to the phone with an SMS code and is signed in with the new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForgotPasswordTest {

    @Test
    public void playerResetsThePasswordByPhone() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            // Kept to compare with the login reported after the reset.
            String signedIn = game.heard.get(game.heard.size() - 1);
            game.bindPhone("13800138000");
            Q1PlatformSDK.logout();
            idle();

            Q1PlatformSDK.login();
            idle();
            Dialog login = shown();
            login.findViewById(R.id.chk_agree_bc_la97).performClick();
            login.findViewById(R.id.tv_forget_pass_bc_la03).performClick();
            idle();
            Dialog retrieve = page();
            assertTrue(retrieve instanceof RetrievePassDialog);
            game.requestCode(retrieve, "13800138000");
            retrieve.findViewById(R.id.btn_phone_login_bc_fv03).performClick();
            waitFor(() -> page() instanceof ResetPassDialog);
            Dialog reset = page();
            type(reset, R.id.edit_pass, "newpass99");
            reset.findViewById(R.id.btn_commit_bc_fs02).performClick();
            // Waits for a third entry; the assertion below takes it as the login that follows the
            // reset.
            waitFor(() -> game.heard.size() == 3);

            assertEquals(signedIn, game.heard.get(2));
        } finally {
            game.stop();
        }
    }
}
