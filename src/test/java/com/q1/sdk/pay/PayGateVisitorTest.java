package com.q1.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.ui.visitor.VisitorFreeHintDialog;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.standin.server.StandinServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 30's visitor gate: where the server's config lets visitors not pay (visitorPay 3), a
 * visitor's pay call shows the visitor hint instead of the cashier, and its cancel tells the game
 * the payment was cancelled (1001).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayGateVisitorTest {

    private StandinServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void visitorWhoMayNotPayIsStoppedAndCancelIsToldToTheGame() throws Exception {
        server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        server.setConfig("visitorPay", 3);
        List<Integer> heard = new CopyOnWriteArrayList<>();
        AtomicReference<Boolean> config = new AtomicReference<>();
        Activity activity = StandinGame.start(server, new DefaultCallback() {
            @Override
            public void onGetConfigCallback(boolean result) {
                config.set(result);
            }

            @Override
            public void onPaymentCallback(PaymentResult result) {
                heard.add(result.getResult());
            }
        });
        StandinGame.waitFor(() -> Boolean.TRUE.equals(config.get()));
        AtomicReference<LoginEntity> visitor = new AtomicReference<>();
        UserApi.getInstance().guestLogin(new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity entity, String msg) {
                visitor.set(entity);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        StandinGame.waitFor(() -> visitor.get() != null);
        CacheFactory.obtainUseCase(LoginUseCase.class).refreshUserInfo(visitor.get());

        PayParams params = new PayParams();
        params.serverId = 1;
        params.userId = UserData.getInstance().getUserId();
        params.roleId = "1001";
        params.money = "6";
        params.orderItem = "10*600*1*Gem*p1";
        params.orderNo = "game-order-1";
        params.orderSign = "sign";
        Q1PlatformSDK.pay(params);
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VisitorFreeHintDialog);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());

        hint.findViewById(com.q1.sdk.user.R.id.tv_cancel).performClick();
        StandinGame.waitFor(() -> !heard.isEmpty());
        assertEquals(List.of(1001), heard);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(server.orders().isEmpty());
    }
}
