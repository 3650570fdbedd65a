package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.helper.LogoffQueryManager;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.ui.small.CommonTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 26: once a minor is let in, the SDK watches the account every five minutes; a tick after the
 * account went into cancellation tells the player so, and a tick after the password was changed
 * elsewhere ends the session with the server's message. (The test runs the two checks the timer's
 * task runs instead of waiting five minutes.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoffWatchJobTest {

    @Test
    public void watchTellsOfCancellationAndOfAPasswordChangedElsewhere() throws Exception {
        StandinGame game = StandinGame.start("realName", 0, "preventionAddiction", 1);
        try {
            AddictionJobTest.signInAsMinor(game, "kid03", AddictionJobTest.at(2021, 9, 3, 20, 40));
            waitFor(() -> game.heard.stream().anyMatch(s -> s.startsWith("login 0 ")));
            String userId = game.heard.get(game.heard.size() - 1).substring("login 0 ".length());

            game.server.logOff(userId);
            LogoffQueryManager.checkLogoffStatus();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog);
            assertEquals("您的账号正在注销中，如需撤销请联系客服", tipOf(ShadowDialog.getLatestDialog()));
            assertTrue(CacheFactory.obtainRepository(LoginRepository.class).isLoggedIn());

            Dialog cancellationTip = ShadowDialog.getLatestDialog();
            game.server.changePassword("kid03", "newpass99");
            LogoffQueryManager.checkPasswordChangeStatus();
            waitFor(() -> ShadowDialog.getLatestDialog() != cancellationTip);
            assertEquals("密码已修改，请重新登录", tipOf(ShadowDialog.getLatestDialog()));
            assertFalse(CacheFactory.obtainRepository(LoginRepository.class).isLoggedIn());
        } finally {
            game.stop();
        }
    }

    private static String tipOf(Dialog tip) {
        assertTrue(tip instanceof CommonTipDialog);
        return ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString();
    }
}
