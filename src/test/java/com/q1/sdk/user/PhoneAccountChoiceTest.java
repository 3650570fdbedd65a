/*
 * Builds two accounts bound to the same phone by signing each in, binding the phone and logging
 * out. It then sets the last login way to 1, so the game's login opens the phone login page. Once
 * the server's SMS code is typed, the code page must close and the account-choice dialog must list
 * both accounts. The first row must be player01, and its login button must report a login for the
 * user id saved when player01 first signed in.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.type;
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
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.PhoneLoginDialog;
import com.q1.sdk.user.ui.QueryAccountByPhoneResultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 13's branch: a phone bound to several accounts lists them after the SMS code, and the player picks one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneAccountChoiceTest {

    @Test
    public void phoneWithSeveralAccountsSignsInTheOneChosen() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            // Read while player01 is signed in; this is the id that the chosen row must sign in.
            String first = CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserId();
            game.bindPhone("13800138000");
            Q1PlatformSDK.logout();
            game.signIn("player02", "abc12345");
            game.bindPhone("13800138000");
            Q1PlatformSDK.logout();

            // The player last signed in by phone.
            CacheFactory.obtainRepository(LoginRepository.class).setLoginType(1);
            Q1PlatformSDK.login();
            idle();
            Dialog page = shown();
            assertTrue(page instanceof PhoneLoginDialog);
            Dialog codePage = PhoneLoginJobTest.askCode(page, "13800138000");
            // No submit click follows, so the wait below expects typing the code alone to move the
            // flow on.
            type(codePage, R.id.captcha_edit_text, game.server.captchaOf("13800138000"));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof QueryAccountByPhoneResultDialog);

            Dialog choice = shown();
            // The choice list must replace the code page, not stack on top of it.
            assertTrue(!codePage.isShowing());
            ListView accounts = choice.findViewById(R.id.listview);
            assertEquals(2, accounts.getAdapter().getCount());
            // Builds the first row straight from the adapter, so its button can be clicked without
            // laying out the list.
            View row = accounts.getAdapter().getView(0, null, accounts);
            assertTrue(((TextView) row.findViewById(R.id.tv_name)).getText().toString().endsWith("player01"));
            // Counts the entries heard so far, so that the wait and the assertion look only at the
            // entry this click adds.
            int heard = game.heard.size();
            row.findViewById(R.id.tv_go_login_bc_ss02).performClick();
            waitFor(() -> game.heard.size() == heard + 1);

            assertEquals("login 0 " + first, game.heard.get(heard));
        } finally {
            game.stop();
        }
    }
}
