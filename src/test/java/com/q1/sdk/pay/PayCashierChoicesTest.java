package com.q1.sdk.pay;

import static com.q1.sdk.StandinGame.waitFor;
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
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.entity.CouponListEntity;
import com.q1.sdk.pay.presenter.OrderPresenter;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.ui.CouponPayActivity;
import com.q1.sdk.pay.ui.FreeActivity;
import com.q1.sdk.pay.ui2.PayViewEvents;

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

    private StandinGame game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void largerDeductionIsAppliedAndTheInstalledAppsPageOpens() throws Exception {
        game = StandinGame.start("couponFlag", 3, "payShow", null);
        PayCashierTest.visitorSignsIn();
        installAlipay();
        AtomicBoolean couponsAnswered = new AtomicBoolean();
        LiveDataBus.get().with(PayViewEvents.ViewAction.updateUseCouponSucView, Boolean.class)
                .observeForever(value -> couponsAnswered.set(true));

        Q1PlatformSDK.pay(PayCashierTest.params());
        CouponPayActivity cashier = Robolectric.buildActivity(CouponPayActivity.class, game.nextStarted()).setup().get();
        waitFor(couponsAnswered::get);
        assertEquals("暂无可用", text(cashier, R.id.tv_coupon_use));
        assertEquals(View.GONE, cashier.findViewById(R.id.rv_coupon_balance_bc_py06).getVisibility());
        assertEquals("￥6.00", text(cashier, R.id.tv_price));
        View content = cashier.findViewById(android.R.id.content);
        assertNotNull(StandinGame.text(content, "微信支付"));
        View alipay = StandinGame.text(content, "支付宝支付");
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
        new OrderPresenter().refreshBestDiscount();
        waitFor(() -> "￥1.00".equals(text(cashier, R.id.tv_price)));
        assertEquals("-￥5.00", text(cashier, R.id.tv_coupon_use));

        cashier.findViewById(R.id.btn_confirm_pay_bc_py05).performClick();
        Intent page = game.nextStarted();
        assertEquals(FreeActivity.class.getName(), page.getComponent().getClassName());
        Map.Entry<String, Map<String, Object>> order = game.server.orders().entrySet().iterator().next();
        assertEquals("77", order.getValue().get("couponID"));
        assertEquals("500", order.getValue().get("deductionAmount"));
        assertEquals("alipay", order.getValue().get("bankcode"));
        assertTrue(page.getStringExtra("q1_free_url").endsWith("orderid=" + order.getKey()));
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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
