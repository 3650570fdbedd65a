package com.q1.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.pay.ui.CodePayActivity;
import com.q1.sdk.pay.ui.CouponPayActivity;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.standin.server.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The game's pay call against the stand-in of the SDK's server (StandinServer; its billing takes no
 * money): the cashier opens, the order is created from it, and its status stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayCashierTest {

    private StandinServer server;
    private final AtomicReference<PaymentResult> heard = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        Application app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.onAppCreate(app);
        CacheFactory.obtainRepository(ConfigRepository.class).setDomain(server.domain());
        AtomicReference<Boolean> config = new AtomicReference<>();
        Q1PlatformSDK.init(app, new SdkConfig.Builder().environment(0).callback(new DefaultCallback() {
            @Override
            public void onGetConfigCallback(boolean result) {
                config.set(result);
            }

            @Override
            public void onPaymentCallback(PaymentResult result) {
                heard.set(result);
            }
        }).build());
        waitFor(() -> config.get() != null);
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The cashier shows the order's price; paying creates the order and opens the QR pay page,
     * whose status check finds the order unpaid, so closing it reports a failed payment (1002).
     */
    @Test
    public void payCallOpensCashierAndOrderStaysUnpaid() {
        // A visitor signs in on the server (visitors may pay by its config) and the SDK keeps the session.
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

        PayParams params = new PayParams();
        params.serverId = 1;
        params.userId = UserData.getInstance().getUserId();
        params.roleId = "r1";
        params.money = "6";
        params.orderItem = "10*600*1*Gem*p1";
        params.orderNo = "game-order-1";
        params.orderSign = "sign";
        Q1PlatformSDK.pay(params);
        Intent cashierIntent = nextStarted(CouponPayActivity.class);
        CouponPayActivity cashier = Robolectric.buildActivity(CouponPayActivity.class, cashierIntent).setup().get();
        assertEquals("￥6.00", ((TextView) cashier.findViewById(R.id.tv_price)).getText().toString());
        cashier.findViewById(R.id.btn_confirm_pay_bc_py05).performClick();

        Intent codePayIntent = nextStarted(CodePayActivity.class);
        Map<String, Object> order = server.orders().values().iterator().next();
        assertEquals("game-order-1", order.get("OrderNO"));

        ActivityController<CodePayActivity> codePay = Robolectric.buildActivity(CodePayActivity.class, codePayIntent).setup();
        codePay.get().onBackPressed();
        waitFor(() -> heard.get() != null);
        codePay.destroy();

        assertEquals(1002, heard.get().getResult());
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

    /** Runs the main looper until the condition holds, while the SDK's pools talk to the server. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
