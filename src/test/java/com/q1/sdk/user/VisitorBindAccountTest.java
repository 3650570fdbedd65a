/*
 * Signs in player01 to learn its user id, logs out, then follows the visitor path up to the hint
 * and takes its bind-account button. The account name is typed on the bind page, and on the
 * password page a wrong password is tried before the right one. The game's third event must be a
 * refused binding with the page still open. The fourth must be a successful binding, after which
 * the session carries player01's id and is no longer a visitor's.
 */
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
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.visitor.BindByPasswordDialog;
import com.q1.sdk.user.ui.visitor.BindingAccountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 16's other branch: instead of upgrading, a visitor binds to an account the player already
 * has, proving it with that account's password; a wrong one is refused and the game is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorBindAccountTest {

    @Test
    public void visitorBindsToAnExistingAccountByItsPassword() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            // Read before logout; the final wait checks that the session returns to this id.
            String owner = CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserId();
            Q1PlatformSDK.logout();

            VisitorLoginJobTest.visitorHint();
            assertTrue(Q1PlatformSDK.isVisitor());

            shown().findViewById(R.id.btn_binding_account_bc_tu02).performClick();
            idle();
            assertTrue(shown() instanceof BindingAccountDialog);
            type(shown(), R.id.et_account, "player01");
            shown().findViewById(R.id.btn_binding_bc_ua02).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindByPasswordDialog);
            Dialog proof = shown();

            type(proof, R.id.edit_pass, "abc12399");
            proof.findViewById(R.id.btn_bind).performClick();
            // Logout and the visitor hint add no events, so the refused binding is the third,
            // after config and player01's login.
            waitFor(() -> game.heard.size() == 3);
            assertEquals("binding 20001", game.heard.get(2));
            // A refused password leaves the page open, so the retry below types into the same
            // dialog.
            assertTrue(proof.isShowing());

            StandinGame.pause();
            type(proof, R.id.edit_pass, "abc12345");
            proof.findViewById(R.id.btn_bind).performClick();
            // Both conditions are polled together, so the assertions below see the session that
            // the successful binding produced.
            waitFor(() -> game.heard.size() == 4
                    && owner.equals(CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserId()));
            assertEquals("binding 0", game.heard.get(3));
            assertFalse(Q1PlatformSDK.isVisitor());
            assertFalse(proof.isShowing());
        } finally {
            game.stop();
        }
    }
}
