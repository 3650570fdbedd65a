package com.q1.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.entity.CouponListEntity;
import com.q1.sdk.pay.presenter.PayPresenter2;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.ui.CouponPayActivity;
import com.q1.sdk.pay.ui.FreeActivity;
import com.q1.sdk.pay.ui2.PayViewEvents;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.standin.server.StandinServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 30's cashier choices: a config that names no pay methods gets the cashier's own WeChat and
 * Alipay rows; with coupons and balance switched on (couponFlag 3) the cashier asks the coupon host
 * for both (the stand-in offers none: full price, no balance row); of a coupon and a balance the
 * larger deduction is applied and the order carries it; with the chosen channel's app (Alipay) on
 * the device the order's page opens in FreeActivity rather than as a QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayCashierChoicesTest {

    private StandinServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void largerDeductionIsAppliedAndTheInstalledAppsPageOpens() throws Exception {
        server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        server.setConfig("couponFlag", 3);
        server.setConfig("payShow", null);
        AtomicReference<Boolean> config = new AtomicReference<>();
        Activity activity = StandinGame.start(server, new DefaultCallback() {
            @Override
            public void onGetConfigCallback(boolean result) {
                config.set(result);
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
        installAlipay();
        AtomicBoolean couponsAnswered = new AtomicBoolean();
        LiveDataBus.get().with(PayViewEvents.ViewAction.updateUseCouponSucView, Boolean.class)
                .observeForever(value -> couponsAnswered.set(true));

        Q1PlatformSDK.pay(params());
        Intent[] started = new Intent[1];
        StandinGame.waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        CouponPayActivity cashier = Robolectric.buildActivity(CouponPayActivity.class, started[0]).setup().get();
        StandinGame.waitFor(couponsAnswered::get);
        assertEquals("暂无可用", text(cashier, R.id.tv_coupon_use));
        assertEquals(View.GONE, cashier.findViewById(R.id.rv_coupon_balance_bc_py06).getVisibility());
        assertEquals("￥6.00", text(cashier, R.id.tv_price));
        View content = cashier.findViewById(android.R.id.content);
        assertNotNull(PayGateRealNameTest.text(content, "微信支付"));
        View alipay = PayGateRealNameTest.text(content, "支付宝支付");
        while (!alipay.hasOnClickListeners()) {
            alipay = (View) alipay.getParent();
        }
        alipay.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A coupon of 5.00 and a balance of 3.00 as the coupon host answers them: the coupon wins.
        CouponListEntity coupon = new CouponListEntity();
        coupon.setCouponID(77);
        coupon.setDeductionAmount(500);
        coupon.setCanUse(1);
        BalanceResponse.BalanceData balance = new BalanceResponse.BalanceData();
        balance.setUseRebate(300);
        balance.setUseRebates(3.0);
        CacheFactory.obtainRepository(PayRepository.class).setCouponList(List.of(coupon));
        CacheFactory.obtainRepository(PayRepository.class).setBalanceList(new ArrayList<>(List.of(balance)));
        new PayPresenter2().refreshBestDiscount();
        StandinGame.waitFor(() -> "￥1.00".equals(text(cashier, R.id.tv_price)));
        assertEquals("-￥5.00", text(cashier, R.id.tv_coupon_use));

        cashier.findViewById(R.id.btn_confirm_pay_bc_py05).performClick();
        Intent[] page = new Intent[1];
        StandinGame.waitFor(() -> page[0] != null || (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(FreeActivity.class.getName(), page[0].getComponent().getClassName());
        Map.Entry<String, Map<String, Object>> order = server.orders().entrySet().iterator().next();
        assertEquals("77", order.getValue().get("couponID"));
        assertEquals("500", order.getValue().get("deductionAmount"));
        assertEquals("alipay", order.getValue().get("bankcode"));
        assertTrue(page[0].getStringExtra("q1_free_url").endsWith("orderid=" + order.getKey()));
    }

    /** Alipay on the device: its app answers the alipays: scheme. */
    private static void installAlipay() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(scheme, info);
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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
