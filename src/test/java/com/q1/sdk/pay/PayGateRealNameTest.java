package com.q1.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.pay.ui.CouponPayActivity;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.ui.addiction.PayAuthenticationDialog;
import com.q1.standin.server.StandinServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 30's real-name gate and the cashier's cancel: a player without a verified real name who pays
 * is asked for it first; verified, the cashier opens. Closing it has the order's status checked
 * (the stand-in's billing: unpaid), the player is asked, and a cancel tells the game 1001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayGateRealNameTest {

    private StandinServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void payWaitsForTheRealNameThenClosingTheUnpaidCashierIsACancel() throws Exception {
        server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        List<String> heard = new CopyOnWriteArrayList<>();
        Activity activity = StandinGame.start(server, new DefaultCallback() {
            @Override
            public void onGetConfigCallback(boolean result) {
                heard.add("config " + result);
            }

            @Override
            public void onLoginCallback(LoginResult result) {
                heard.add("login " + result.getResult());
            }

            @Override
            public void onAuthCallback(AuthResult result) {
                heard.add("auth " + result.getResult());
            }

            @Override
            public void onPaymentCallback(PaymentResult result) {
                heard.add("pay " + result.getResult());
            }
        });
        StandinGame.waitFor(() -> heard.contains("config true"));
        // The player signs in on the account page (a new account: no real name yet).
        Q1PlatformSDK.login();
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog page = ShadowDialog.getLatestDialog();
        type(page, com.q1.sdk.user.R.id.edit_username, "player01");
        type(page, com.q1.sdk.user.R.id.edit_password, "abc12345");
        page.findViewById(com.q1.sdk.user.R.id.chk_agree_bc_la97).performClick();
        page.findViewById(com.q1.sdk.user.R.id.btn_login_bc_la02).performClick();
        StandinGame.waitFor(() -> heard.contains("login 0"));

        Q1PlatformSDK.pay(params());
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayAuthenticationDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog auth = ShadowDialog.getLatestDialog();
        type(auth, com.q1.sdk.user.R.id.et_real_name, "张三");
        type(auth, com.q1.sdk.user.R.id.et_id_card, "110101199003071233");
        auth.findViewById(com.q1.sdk.user.R.id.btn_authentication_confirm_bc_rn02).performClick();
        Intent[] started = new Intent[1];
        StandinGame.waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CouponPayActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(heard.toString(), heard.contains("auth 0"));

        // The player pays nothing and closes the cashier: the order number is checked first.
        ActivityController<CouponPayActivity> cashier = Robolectric.buildActivity(CouponPayActivity.class, started[0]).setup();
        cashier.get().findViewById(R.id.iv_close).performClick();
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消支付") != null);
        assertTrue(heard.stream().noneMatch(s -> s.startsWith("pay ")));
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消支付").performClick();
        StandinGame.waitFor(() -> heard.stream().anyMatch(s -> s.startsWith("pay ")));
        assertEquals("pay 1001", heard.get(heard.size() - 1));
        assertTrue(cashier.get().isFinishing());
        for (Map<String, Object> order : server.orders().values()) {
            assertEquals(0, order.get("status"));
        }
    }

    private static PayParams params() {
        PayParams params = new PayParams();
        params.serverId = 1;
        params.userId = UserData.getInstance().getUserId();
        params.roleId = "1001";
        params.money = "6";
        params.orderItem = "10*600*1*Gem*p1";
        params.orderNo = "game-order-1";
        params.orderSign = "sign";
        return params;
    }

    private static void type(Dialog dialog, int id, String text) {
        EditText edit = editIn(dialog.findViewById(id));
        assertNotNull("no edit field", edit);
        edit.setText(text);
    }

    private static EditText editIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText edit = editIn(group.getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
