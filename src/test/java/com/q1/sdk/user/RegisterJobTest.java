/*
 * Calls the SDK's register entry and checks that the account page opened in register mode, judged
 * by its button label. The test then fills the page with a fresh name through signInOnPage.
 * Finally it checks that the stored user is that name, is marked new, and is the one in the last
 * message the game heard.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Button;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 12: the game's register call opens the account page, where a new name is registered and signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterJobTest {

    @Test
    public void registerCallRegistersANewAccountAndSignsItIn() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            Q1PlatformSDK.register();
            idle();
            assertTrue(shown() instanceof AccountLoginRegisterDialog);
            // The label "注册并登录" on the main button marks register mode, as against the plain login
            // page.
            assertEquals("注册并登录", ((Button) shown().findViewById(R.id.btn_login_bc_la02)).getText().toString());

            game.signInOnPage("newplayer01", "abc12345");

            UserInfo user = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
            assertEquals("newplayer01", user.getUserName());
            // isNewUser shows the server created the account instead of signing in an existing
            // one.
            assertTrue(user.isNewUser());
            // The last entry is read rather than a fixed index, so earlier messages do not shift
            // it; it must carry the stored user's id.
            assertEquals("login 0 " + user.getUserId(), game.heard.get(game.heard.size() - 1));
        } finally {
            game.stop();
        }
    }
}
