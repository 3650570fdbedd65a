/*
 * Signs a player in, calls the game's logout and checks three results. The login repository must
 * no longer report a session, UserData must have no user id, and the saved account must still hold
 * its password. With no session left to reuse, a second login must show the account login page
 * instead of signing in by itself.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 20: the game's logout ends the session; the saved account stays for the next sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutJobTest {

    /** After a sign-in, the game's logout drops the session: its next login asks the user again. */
    @Test
    public void logoutEndsTheSessionAndTheNextLoginAsksAgain() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            assertTrue(CacheFactory.obtainRepository(LoginRepository.class).isLoggedIn());

            Q1PlatformSDK.logout();
            // Runs pending work so that the logout's effects are in place before they are checked.
            idle();

            assertFalse(CacheFactory.obtainRepository(LoginRepository.class).isLoggedIn());
            assertEquals("", UserData.getInstance().getUserIdOrEmpty());
            // The plain logout clears only the session; unlike the CLEAR_PWD and CLEAR_ACCOUNT
            // types, it leaves the saved password in place.
            assertEquals("abc12345", saved("player01").getPassword());
            Q1PlatformSDK.login();
            idle();
            assertTrue(shown() instanceof AccountLoginRegisterDialog);
        } finally {
            game.stop();
        }
    }

    /**
     * Returns the locally saved account of that name; LogoutTypesTest expects null once an account
     * has been forgotten.
     */
    private static AccountInfo.Account saved(String name) {
        return CacheFactory.obtainRepository(AccountRepository.class).getAccountByUsername(name);
    }
}
