package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.pause;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.toast;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.widget.ListView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.user.ui.retrieveaccount.QueryAccountResultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 22 (see RetrieveAccountJobTest) when the code the accounts were found with is no longer the
 * last one sent: signing in fails, and the player is told why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrieveAccountStaleCodeTest {

    @Test
    public void signingInWithAStaleCodeTellsThePlayer() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            game.bindPhone("13800138000");
            Q1PlatformSDK.logout(LogoutType.CLEAR_ACCOUNT);
            idle();

            Q1PlatformSDK.login();
            idle();
            Dialog login = shown();
            login.findViewById(R.id.chk_agree_bc_la97).performClick();
            login.findViewById(R.id.tv_find_account_bc_la04).performClick();
            idle();
            shown().findViewById(R.id.btn_retrieve_account_phone_bc_sf02).performClick();
            idle();
            Dialog query = shown();
            game.requestCode(query, "13800138000");
            query.findViewById(R.id.btn_query_account_bc_ff03).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof QueryAccountResultDialog);
            ListView accounts = shown().findViewById(R.id.listview);
            pause();
            game.requestCode(query, "13800138000");

            accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.tv_go_login_bc_ss02).performClick();
            waitFor(() -> game.heard.size() == 3);
            idle();
            assertEquals("验证码错误或已过期", toast());
        } finally {
            game.stop();
        }
    }
}
