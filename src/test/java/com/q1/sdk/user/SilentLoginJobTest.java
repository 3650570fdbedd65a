package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.toast;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.RegisterSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 10: on a first install with random accounts on, the game's login signs the player in with an
 * account the server recommends, and shows its name and password to keep: the page is saved to the
 * gallery and the player is in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SilentLoginJobTest {

    @Test
    public void firstLoginSignsInWithARecommendedAccount() throws Exception {
        StandinGame game = StandinGame.start("fillRandomPassword", 2);
        try {
            RegisterSuccessDialog page = recommendedAccountPage();
            waitFor(() -> game.heard.size() == 2);
            assertEquals(ResUtils.getString(R.string.q1_save_image), toast());
            UserInfo user = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
            assertEquals("login 0 " + user.getUserId(), game.heard.get(1));
            assertTrue(text(page, R.id.tv_account).endsWith(user.getUserName()));
            String password = text(page, R.id.tv_pass);
            assertTrue(password.endsWith(CacheFactory.obtainRepository(AccountRepository.class)
                    .getAccountByUsername(user.getUserName()).getPassword()));
        } finally {
            game.stop();
        }
    }

    /** The game's login, up to the page that shows the recommended account. */
    static RegisterSuccessDialog recommendedAccountPage() {
        Q1PlatformSDK.login();
        idle();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(RegisterSuccessDialog.class::isInstance));
        RegisterSuccessDialog page = (RegisterSuccessDialog) ShadowDialog.getShownDialogs().stream()
                .filter(RegisterSuccessDialog.class::isInstance).findFirst().get();
        String account = text(page, R.id.tv_account);
        assertTrue(account, account.matches(".*q1\\d{6}"));
        return page;
    }

    static String text(RegisterSuccessDialog page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
