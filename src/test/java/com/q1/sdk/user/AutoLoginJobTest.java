/*
 * Signs a player in, then records the last heard line, the cached refresh token and how many
 * dialogs have been shown. It calls login again without touching any page. The second login must
 * report the same line as the first and replace the refresh token. It must also show no
 * AccountLoginRegisterDialog among the dialogs added after the first sign-in.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 9: a saved session signs the game's next login in by itself, through a token refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoLoginJobTest {

    @Test
    public void nextLoginSignsInWithTheSavedSession() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            String first = game.heard.get(game.heard.size() - 1);
            String refreshToken = CacheFactory.obtainRepository(LoginRepository.class).getRefreshToken();
            // Marks where the second login's dialogs start in the shown list, for the subList
            // check below.
            int pages = ShadowDialog.getShownDialogs().size();

            Q1PlatformSDK.login();
            idle();
            // Three lines: config, the first login and the second.
            waitFor(() -> game.heard.size() == 3);

            assertEquals(List.of("config true", first, first), game.heard);
            // A changed refresh token shows the second login went through a refresh with the
            // server and did not just reuse the cached session.
            assertNotEquals(refreshToken, CacheFactory.obtainRepository(LoginRepository.class).getRefreshToken());
            assertTrue(ShadowDialog.getShownDialogs().subList(pages, ShadowDialog.getShownDialogs().size()).stream()
                    .noneMatch(page -> page instanceof AccountLoginRegisterDialog));
        } finally {
            game.stop();
        }
    }
}
