/*
 * Drives the first-login path in which an account stored by another game is offered on the
 * share-account page and used to sign in. The static helper signs an account in through UserApi,
 * waits for the session and adds a matching AccountInfo.Account to AccountManagerRepository. The
 * test then calls login, reads the single list row, taps its sign-in, accepts the terms dialog and
 * waits until the game has heard two events. The expected events are the config entry, then a
 * "login 0" entry carrying the helper's user id. The StandinGame is stopped in finally, so a
 * failed assertion still releases it.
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
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.args.LoginTokenParser;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.repository.AccountManagerRepository;
import com.q1.sdk.user.ui.AgreePrivacyAndLoginDialog;
import com.q1.sdk.user.ui.ShareAccountLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 18: another game with this SDK left its signed-in account in the system's AccountManager; on
 * this game's first login the player picks it from the share-account page and is signed in with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareAccountLoginJobTest {

    @Test
    public void firstLoginOffersTheAccountOfAnotherGame() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            // Runs before login so the repository already holds the account when the share-account
            // page builds its list.
            String userId = accountOfAnotherGame(game, "player01", "abc12345");

            Q1PlatformSDK.login();
            idle();
            Dialog page = shown();
            assertTrue(page instanceof ShareAccountLoginDialog);
            ListView accounts = page.findViewById(R.id.listview_account_manager);
            // Exactly one row, matching the one account the helper stored.
            assertEquals(1, accounts.getAdapter().getCount());
            // getView with a null convertView inflates a fresh row, so its label and button can be
            // read and clicked directly.
            View row = accounts.getAdapter().getView(0, null, accounts);
            assertEquals("账号名：player01", ((TextView) row.findViewById(R.id.tv_account_name)).getText().toString());
            row.findViewById(R.id.tv_sw_login).performClick();
            idle();
            Dialog terms = shown();
            assertTrue(terms instanceof AgreePrivacyAndLoginDialog);
            terms.findViewById(R.id.btn_login_bc_ac02).performClick();
            // Sign-in finishes asynchronously, so the test polls for the second event instead of
            // asserting right after the click.
            waitFor(() -> game.heard.size() == 2);

            assertEquals(List.of("config true", "login 0 " + userId), game.heard);
        } finally {
            game.stop();
        }
    }

    /**
     * The other game signed the account in on the server and its SDK kept it in the
     * AccountManager (with the password of an account login); returns the user id.
     */
    static String accountOfAnotherGame(StandinGame game, String name, String password) {
        // Holds the session handed to the callback; AtomicReference makes the value set there
        // visible to the polling waitFor below.
        AtomicReference<LoginEntity> session = new AtomicReference<>();
        UserApi.getInstance().regLogin(AESHelper.encrypt(name), AESHelper.encrypt(password), new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity data, String msg) {
                session.set(data);
            }

            // Failure is ignored, so a refused login leaves the reference null and the wait below
            // never sees its condition met.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> session.get() != null);
        AccountInfo.Account account = new AccountInfo.Account();
        account.setUsername(name);
        account.setPassword(password);
        account.setLoginType(2);
        account.setTime("2021-09-01 10:00:00");
        // The stored user info is parsed from that session's access token, and the returned user
        // id is read from it.
        account.setUserInfo(LoginTokenParser.parseUserInfo(session.get().getAccessToken()));
        CacheFactory.obtainRepository(AccountManagerRepository.class).addAccount(account);
        // Returned so tests can compare it with the id in the game's login event.
        return account.getUserInfo().getUserId();
    }
}
