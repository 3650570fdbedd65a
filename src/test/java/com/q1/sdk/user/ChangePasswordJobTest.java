/*
 * Walks the change-password flow through the SDK's dialogs, filling each page with type and
 * submitting it by clicking its button. A wrong old password must fill the page's tip with the
 * server's refusal, while the right one must bring up the new-password dialog. Submitting the new
 * password must sign the player in again, which shows in game.heard as a password-login entry for
 * the same user id. The saved account must then hold the new password.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.pause;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.type;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.ui.pwd.OldPassSettingPassDialog;
import com.q1.sdk.user.ui.pwd.OldPasswordDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 21: the game opens the change-password page; the user proves the old password (a wrong one
 * is refused on the page), sets a new one, and is signed in again with it, told to the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangePasswordJobTest {

    @Test
    public void userChangesThePasswordWithTheOldOne() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            // The last entry heard after signIn is taken to be "login 0 <userId>"; stripping that
            // prefix leaves the id that the re-login is matched against later.
            String userId = game.heard.get(game.heard.size() - 1).substring("login 0 ".length());

            Q1PlatformSDK.showChangeAccountPassword();
            idle();
            Dialog oldPassword = shown();
            assertTrue(oldPassword instanceof OldPasswordDialog);
            type(oldPassword, R.id.edit_pass, "wrong123");
            oldPassword.findViewById(R.id.btn_confirm_bc_up02).performClick();
            TextView tip = oldPassword.findViewById(R.id.tv_tip);
            // The tip stays empty until the refusal comes back, so waiting for any text keeps the
            // check from reading it too early.
            waitFor(() -> tip.getText().length() > 0);
            assertEquals("原密码错误", tip.getText().toString());

            pause();
            type(oldPassword, R.id.edit_pass, "abc12345");
            oldPassword.findViewById(R.id.btn_confirm_bc_up02).performClick();
            // The new-password page is a different dialog, so the wait watches the type of the
            // latest dialog, not the old page.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof OldPassSettingPassDialog);
            Dialog newPassword = shown();
            type(newPassword, R.id.edit_pass, "newpass99");
            newPassword.findViewById(R.id.btn_commit_bc_st02).performClick();
            waitFor(() -> game.heard.contains("password login 0 " + userId));

            // Checks that the change reached the locally saved account and not only the server.
            assertEquals("newpass99", CacheFactory.obtainRepository(AccountRepository.class)
                    .getAccountByUsername("player01").getPassword());
        } finally {
            game.stop();
        }
    }
}
