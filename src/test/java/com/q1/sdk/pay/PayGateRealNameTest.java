package com.q1.sdk.pay;

import static com.q1.sdk.StandinGame.enterRealName;
import static com.q1.sdk.StandinGame.text;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.pay.ui.CouponPayActivity;
import com.q1.sdk.user.ui.addiction.PayAuthenticationDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Job 30's real-name gate and the cashier's cancel: a player without a verified real name who pays
 * is asked for it first; verified, the cashier opens. Closing it has the order's status checked
 * (the stand-in's billing: unpaid), the player is asked, and a cancel tells the game 1001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayGateRealNameTest {

    private StandinGame game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void payWaitsForTheRealNameThenClosingTheUnpaidCashierIsACancel() throws Exception {
        game = StandinGame.start();
        // The player signs in on the account page (a new account: no real name yet).
        game.signIn("player01", "abc12345");

        Q1PlatformSDK.pay(PayCashierTest.params());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayAuthenticationDialog);
        // No close (payAuthenticate is not 3): the gate ends with a real name or the direct-pay link.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).isShown());
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        enterRealName(ShadowDialog.getLatestDialog(), "张三", "110101199003071233");
        Intent started = game.nextStarted();
        assertEquals(CouponPayActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(game.heard.toString(), game.heard.stream().anyMatch(s -> s.startsWith("auth 0 ")));

        // The player pays nothing and closes the cashier: the order number is checked first.
        ActivityController<CouponPayActivity> cashier = Robolectric.buildActivity(CouponPayActivity.class, started).setup();
        cashier.get().findViewById(R.id.iv_close).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消支付") != null);
        assertTrue(game.heard.stream().noneMatch(s -> s.startsWith("pay ")));
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消支付").performClick();
        waitFor(() -> game.heard.stream().anyMatch(s -> s.startsWith("pay ")));
        assertEquals("pay 1001", game.heard.get(game.heard.size() - 1));
        assertTrue(cashier.get().isFinishing());
        for (Map<String, Object> order : game.server.orders().values()) {
            assertEquals(0, order.get("status"));
        }
    }
}
