/*
 * Signs in as a visitor and opens the upgrade page through VisitorUpgradeJobTest. It switches to
 * the phone tab, requests an SMS code and reads it back from the game's server before typing it.
 * After binding, the test waits for isVisitor to turn false. It then checks that the session keeps
 * the visitor's user id and now reports a bound mobile.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.type;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.repository.UserRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 16's phone tab: a visitor upgrades by binding a phone with its SMS code; the refreshed session is no visitor's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorUpgradeByPhoneTest {

    @Test
    public void visitorUpgradesByBindingAPhone() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            VisitorLoginJobTest.signInAsVisitor(game);
            String visitorId = CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserId();

            Dialog upgrade = VisitorUpgradeJobTest.upgradePage();
            upgrade.findViewById(R.id.ll_bind_phone).performClick();
            type(upgrade, R.id.edit_phone, "13900139000");
            upgrade.findViewById(R.id.btn_request_code).performClick();
            // The code is only known once the server records it for that number, so the test polls
            // before reading it.
            waitFor(() -> game.server.captchaOf("13900139000") != null);
            type(upgrade, R.id.captcha_edit_text, game.server.captchaOf("13900139000"));
            upgrade.findViewById(R.id.btn_bind_bc_ur03).performClick();
            waitFor(() -> !Q1PlatformSDK.isVisitor());

            // The same id shows the upgrade keeps the visitor's account rather than signing in a
            // different one.
            assertEquals(visitorId, CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserId());
            assertTrue(CacheFactory.obtainRepository(UserRepository.class).getUserInfo().isBindMobile());
        } finally {
            game.stop();
        }
    }
}
