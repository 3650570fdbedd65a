/*
 * Opens the user center after a sign-in and clicks its rows through
 * CustomerServiceJobTest.clickRow, finding each row by its visible text in the activity. The
 * password and forget-account rows must open their dialogs. The switch-login row must show the
 * account chooser inside the center, with the signed-in account listed.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.text;
import static com.q1.sdk.StandinGame.waitFor;
import static com.q1.sdk.user.CustomerServiceJobTest.clickRow;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.pwd.OldPasswordDialog;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveAccountWayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user center's own items (UserCenterJumper codes from the server's menu): "switch login"
 * (1001) lists the accounts signed in on this device in the center, the others open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterItemsTest {

    @Test
    public void itemsOpenTheirPages() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            Q1PlatformSDK.showUserCenter();
            // The menu comes from the server, so the test waits for the switch-login row before
            // clicking anything.
            waitFor(() -> text(game.activity, "切换登录") != null);

            clickRow(text(game.activity, "修改密码"));
            // getLatestDialog returns the newest dialog, so each check must directly follow its
            // own click.
            assertTrue(ShadowDialog.getLatestDialog() instanceof OldPasswordDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            clickRow(text(game.activity, "忘记账号"));
            assertTrue(ShadowDialog.getLatestDialog() instanceof RetrieveAccountWayDialog);

            clickRow(text(game.activity, "切换登录"));
            // The account list appears after the click, so the test waits for its title before
            // looking for player01.
            waitFor(() -> text(game.activity, "选择账号") != null);
            assertNotNull(text(game.activity, "账号名：player01"));
        } finally {
            game.stop();
        }
    }
}
