package com.q1.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.pay.ui.CouponPayActivity;
import com.q1.sdk.plugin.data.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayCashierTest {

    /** The game's pay call opens the coupon cashier, showing the order's price, for a signed-in, real-name user. */
    @Test
    public void sdkPayOpensCouponCashier() {
        Robolectric.buildActivity(Activity.class).setup();
        UserInfo user = new UserInfo();
        user.setUserId("10086");
        user.setSession("session");
        user.setVisitor(false);
        user.setReadNameStatus(2);
        UserData.getInstance().setUserInfo(user);

        PayParams params = new PayParams();
        params.serverId = 1;
        params.userId = "10086";
        params.roleId = "r1";
        params.money = "6";
        params.orderItem = "10*600*1*Gem*p1";
        params.orderNo = "order-1";
        params.orderSign = "sign";
        Q1PlatformSDK.pay(params);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CouponPayActivity.class.getName(), started.getComponent().getClassName());

        CouponPayActivity cashier = Robolectric.buildActivity(CouponPayActivity.class, started).setup().get();
        TextView price = cashier.findViewById(R.id.tv_price);
        assertEquals("￥6.00", price.getText().toString());
    }
}
