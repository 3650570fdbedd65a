/*
 * Sets the SDK up without StandinGame: it creates the app, builds a bare activity and marks the
 * SDK initialized. Each sign-in is faked by writing the user, the tokens and a saved account
 * straight into the repositories, with no server. Two logouts then run in turn on the same saved
 * data, so the second check can also show that forgetting player02 leaves player01 in place.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 20's logout types on a signed-in, saved account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutTypesTest {

    /** CLEAR_PWD keeps the saved account without its password; CLEAR_ACCOUNT forgets it. */
    @Test
    public void logoutTypesClearPasswordOrAccount() {
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        // Marked initialized by hand because no init call runs in this test; the logouts act on
        // this state.
        CacheFactory.obtainRepository(GameConfigRepository.class).setSdkInit(true);

        // The first account; the CLEAR_PWD logout below must empty its saved password but keep the
        // entry.
        signedIn("10086", "player01");
        Q1PlatformSDK.logout(LogoutType.CLEAR_PWD);
        idle();
        assertEquals("", saved("player01").getPassword());
        assertEquals("", UserData.getInstance().getUserIdOrEmpty());

        signedIn("10087", "player02");
        Q1PlatformSDK.logout(LogoutType.CLEAR_ACCOUNT);
        idle();
        // CLEAR_ACCOUNT removes only the signed-in account, so player02 is gone while player01
        // remains, still saved with its emptied password.
        assertNull(saved("player02"));
        assertNotNull(saved("player01"));
    }

    /**
     * Writes a signed-in state without the server: user info with a session, tokens derived from
     * the id (10086 gives access-10086 and refresh-10086), and a saved account with the password
     * abc12345.
     */
    private static void signedIn(String userId, String name) {
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        user.setUserName(name);
        user.setSession("session-" + userId);
        CacheFactory.obtainRepository(UserRepository.class).setUserInfo2(user);
        CacheFactory.obtainRepository(LoginRepository.class).saveTokens("access-" + userId, "refresh-" + userId);
        CacheFactory.obtainRepository(AccountRepository.class).saveAccount(name, "abc12345", 2, user);
    }

    /**
     * Returns the saved account of that name, which is null after CLEAR_ACCOUNT has forgotten it.
     */
    private static AccountInfo.Account saved(String name) {
        return CacheFactory.obtainRepository(AccountRepository.class).getAccountByUsername(name);
    }
}
