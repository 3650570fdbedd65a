/*
 * Creates an account, binds a phone to it, and logs out with the account cleared from the device.
 * The test then walks the retrieve path: login page, retrieve-way page, phone-code query and
 * result list. It signs in from the single result row. The final login message must equal the one
 * from the first sign-in, which shows the same user id came back.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.user.ui.retrieveaccount.QueryAccountCaptchaDialog;
import com.q1.sdk.user.ui.retrieveaccount.QueryAccountResultDialog;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveAccountWayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 22: a player who no longer has the account on this device finds it from the login page by
 * the bound phone and its SMS code, and signs in with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrieveAccountJobTest {

    @Test
    public void playerFindsTheAccountByPhoneAndSignsIn() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            // The whole message, user id included, is kept for the comparison at the end.
            String signedIn = game.heard.get(game.heard.size() - 1);
            game.bindPhone("13800138000");
            // The later wait for three entries relies on exactly two entries being heard by this
            // point.
            Q1PlatformSDK.logout(LogoutType.CLEAR_ACCOUNT);
            idle();

            Q1PlatformSDK.login();
            idle();
            Dialog login = shown();
            login.findViewById(R.id.chk_agree_bc_la97).performClick();
            login.findViewById(R.id.tv_find_account_bc_la04).performClick();
            idle();
            assertTrue(shown() instanceof RetrieveAccountWayDialog);
            shown().findViewById(R.id.btn_retrieve_account_phone_bc_sf02).performClick();
            idle();
            Dialog query = shown();
            assertTrue(query instanceof QueryAccountCaptchaDialog);
            game.requestCode(query, "13800138000");
            query.findViewById(R.id.btn_query_account_bc_ff03).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof QueryAccountResultDialog);

            ListView accounts = shown().findViewById(R.id.listview);
            // Only one account is bound to that phone, so the result list holds one row.
            assertEquals(1, accounts.getAdapter().getCount());
            // Row 0 is built straight from the adapter with no view to reuse, so its button can be
            // clicked without the list laying it out.
            View row = accounts.getAdapter().getView(0, null, accounts);
            assertEquals("账号：player01", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            row.findViewById(R.id.tv_go_login_bc_ss02).performClick();
            waitFor(() -> game.heard.size() == 3);

            // Index 2 is the message from the login made through the result row.
            assertEquals(signedIn, game.heard.get(2));
        } finally {
            game.stop();
        }
    }
}
