package com.q1.sdk.pay;

import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.ui.CodePayActivity;
import com.q1.sdk.pay.ui.CouponPayActivity;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.usecase.LoginUseCase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The game's pay call against the stand-in of the SDK's server (StandinServer; its billing takes no
 * money): the cashier opens, the order is created from it, and its status stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayCashierTest {

    private StandinGame game;

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * The cashier shows the order's price; paying creates the order and opens the QR pay page,
     * whose status check finds the order unpaid, so closing it reports a failed payment (1002).
     */
    @Test
    public void payCallOpensCashierAndOrderStaysUnpaid() throws Exception {
        game = StandinGame.start();
        visitorSignsIn();

        Q1PlatformSDK.pay(params());
        Intent cashierIntent = nextStarted(CouponPayActivity.class);
        CouponPayActivity cashier = Robolectric.buildActivity(CouponPayActivity.class, cashierIntent).setup().get();
        assertEquals("￥6.00", ((TextView) cashier.findViewById(R.id.tv_price)).getText().toString());
        cashier.findViewById(R.id.btn_confirm_pay_bc_py05).performClick();

        Intent codePayIntent = nextStarted(CodePayActivity.class);
        Map<String, Object> order = game.server.orders().values().iterator().next();
        assertEquals("game-order-1", order.get("OrderNO"));

        ActivityController<CodePayActivity> codePay = Robolectric.buildActivity(CodePayActivity.class, codePayIntent).setup();
        codePay.get().onBackPressed();
        waitFor(() -> game.heard.stream().anyMatch(s -> s.startsWith("pay ")));
        codePay.destroy();

        assertEquals("pay 1002", game.heard.get(game.heard.size() - 1));
    }

    /** A visitor signs in on the server (visitors may pay by its config) and the SDK keeps the session. */
    static void visitorSignsIn() {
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
        waitFor(() -> visitor.get() != null);
        CacheFactory.obtainUseCase(LoginUseCase.class).refreshUserInfo(visitor.get());
    }

    /** The game's pay call for a 6-yuan item of role 1001 on server 1, by the signed-in player. */
    static PayParams params() {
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

    private static Intent nextStarted(Class<? extends Activity> type) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
                next.set(intent);
            }
            return next.get() != null;
        });
        assertNotNull(next.get());
        return next.get();
    }
}
