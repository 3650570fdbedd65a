package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.type;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.visitor.VisitorUpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 16: the game asks a visitor to upgrade; the player gives the visitor account a name and a
 * password and keeps the same user id, and the game is told of the new session. A player who is no
 * visitor is not asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorUpgradeJobTest {

    @Test
    public void visitorUpgradesToAnAccountOfTheirOwn() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            VisitorLoginJobTest.signInAsVisitor(game);
            String visitorId = CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserId();

            Dialog upgrade = upgradePage();
            upgrade.findViewById(R.id.ll_personality_upgrade).performClick();
            type(upgrade, R.id.edit_username, "upgraded01");
            type(upgrade, R.id.edit_password, "abc12345");
            upgrade.findViewById(R.id.btn_confirm_bc_ur04).performClick();
            waitFor(() -> game.heard.size() == 3);

            assertEquals("token 0", game.heard.get(2));
            UserInfo user = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
            assertEquals(visitorId, user.getUserId());
            assertEquals("upgraded01", user.getUserName());
            assertFalse(Q1PlatformSDK.isVisitor());

            int pages = ShadowDialog.getShownDialogs().size();
            Q1PlatformSDK.visitorUpgrade();
            idle();
            assertEquals(pages, ShadowDialog.getShownDialogs().size());

        } finally {
            game.stop();
        }
    }

    /** The signed-in visitor's upgrade page, opened by the game's visitorUpgrade. */
    static Dialog upgradePage() {
        Q1PlatformSDK.visitorUpgrade();
        idle();
        Dialog upgrade = shown();
        assertTrue(upgrade instanceof VisitorUpgradeDialog);
        return upgrade;
    }
}
