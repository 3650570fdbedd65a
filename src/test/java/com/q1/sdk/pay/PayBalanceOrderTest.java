/*
 * Checks that a balance deduction shown in the cashier reaches the created order as whole cents.
 * The test starts the game with couponFlag 3, signs a visitor in, opens the cashier from the pay
 * call and waits until the coupon query has answered. It then puts one 2.01 balance and no coupons
 * in the pay repository and recomputes the best discount. It waits for the 6.00 price to show as
 * 3.99. Tapping pay must create an order whose deductionAmount is 201.
 */
package com.q1.sdk.pay;

import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.presenter.OrderPresenter;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.ui.CouponPayActivity;
import com.q1.sdk.pay.ui2.PayViewEvents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Job 30's cashier with a balance deduction and no coupon: the order carries the balance the
 * cashier shows, in whole cents (its own class: the stand-in game starts once per JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayBalanceOrderTest {

    /**
     * Started inside the test and stopped in tearDown.
     */
    private StandinGame game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void balanceOrderCarriesTheShownBalanceInCents() throws Exception {
        game = StandinGame.start("couponFlag", 3, "payShow", null);
        PayCashierTest.visitorSignsIn();
        AtomicBoolean couponsAnswered = new AtomicBoolean();
        // Registered before the pay call, so the coupon query's answer cannot be missed.
        LiveDataBus.get().with(PayViewEvents.ViewAction.updateUseCouponSucView, Boolean.class)
                .observeForever(value -> couponsAnswered.set(true));

        Q1PlatformSDK.pay(PayCashierTest.params());
        CouponPayActivity cashier = Robolectric.buildActivity(CouponPayActivity.class, game.nextStarted()).setup().get();
        waitFor(couponsAnswered::get);

        // A balance of 2.01: 2.01 * 100 is 200.99999999999997 as a double.
        BalanceResponse.BalanceData balance = new BalanceResponse.BalanceData();
        // useRebate carries the whole-cent amount 201 that the order must hold; useRebates carries
        // the 2.01 the cashier shows.
        balance.setUseRebate(201);
        balance.setUseRebates(2.01);
        CacheFactory.obtainRepository(PayRepository.class).setCouponList(new ArrayList<>());
        CacheFactory.obtainRepository(PayRepository.class).setBalanceList(new ArrayList<>(List.of(balance)));
        new OrderPresenter().refreshBestDiscount();
        // 6.00 minus 2.01 gives the 3.99 shown.
        waitFor(() -> "￥3.99".equals(((TextView) cashier.findViewById(R.id.tv_price)).getText().toString()));

        cashier.findViewById(R.id.btn_confirm_pay_bc_py05).performClick();
        waitFor(() -> !game.server.orders().isEmpty());
        Map<String, Object> order = game.server.orders().values().iterator().next();
        // Expects 201, the cents value, rather than 2.01 * 100 truncated to 200.
        assertEquals("201", order.get("deductionAmount"));
    }
}
