/*
 * Drives one visitor pay call against a server whose config sets visitorPay to 3 and checks that
 * it stops at the visitor hint dialog. The test starts the game, signs a visitor in through
 * PayCashierTest's helper and pays with the same params as the cashier tests. It then clicks the
 * hint's cancel and checks three things: the game heard one pay result, 1001; no activity was
 * started; and no order was created.
 */
package com.q1.sdk.pay;

import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.user.ui.visitor.VisitorFreeHintDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Job 30's visitor gate: where the server's config lets visitors not pay (visitorPay 3), a
 * visitor's pay call shows the visitor hint instead of the cashier, and its cancel tells the game
 * the payment was cancelled (1001).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayGateVisitorTest {

    /**
     * Set inside the test so that tearDown can stop it after a pass or a failure.
     */
    private StandinGame game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void visitorWhoMayNotPayIsStoppedAndCancelIsToldToTheGame() throws Exception {
        // StandinGame.start takes server config as key/value pairs; here the pair sets visitorPay
        // to 3.
        game = StandinGame.start("visitorPay", 3);
        PayCashierTest.visitorSignsIn();

        Q1PlatformSDK.pay(PayCashierTest.params());
        // pay answers asynchronously, so the test polls until the latest dialog is the hint
        // instead of checking at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VisitorFreeHintDialog);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());

        TextView cancel = hint.findViewById(com.q1.sdk.user.R.id.tv_cancel);
        assertEquals("取消支付", cancel.getText().toString());
        cancel.performClick();
        waitFor(() -> game.heard.stream().anyMatch(s -> s.startsWith("pay ")));
        // Filtering on the "pay " prefix and comparing with a one-element list shows the cancel
        // was reported exactly once, not merely that some pay line arrived.
        assertEquals(List.of("pay 1001"), game.heard.stream().filter(s -> s.startsWith("pay ")).collect(Collectors.toList()));
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        // An empty order map shows the gate stopped the payment before any order reached the
        // server.
        assertTrue(game.server.orders().isEmpty());
    }
}
