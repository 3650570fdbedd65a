package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.text;
import static com.q1.sdk.StandinGame.waitFor;
import static com.q1.sdk.user.UserCenterJobTest.ballOn;
import static com.q1.sdk.user.UserCenterJobTest.tap;
import static com.q1.sdk.user.UserCenterJobTest.userCenter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.user.event.login.RedPacketState;
import com.q1.sdk.user.repository.RedRepository;
import com.q1.sdk.user.service.ServiceFactory;
import com.q1.sdk.user.ui.fragment.red.WalletWithdrawFragment;
import com.q1.sdk.user.ui.fragment.red.WithdrawFragment;
import com.q1.standin.server.StandinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 29: the red-packet centre. A role entering a server where the activity runs opens it: the
 * float ball takes the red-packet icon and the user center a red-packet tab with the prize pool,
 * the countdown, the role's level tasks and its wallet. A done task received goes to the wallet and
 * its record; the withdraw page shows the balance and both ways unbound, whose binding needs an app
 * this device lacks. A role on another server gets no red-packet tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1200dp")
public class RedPacketJobTest {

    @Test
    public void doneTaskGoesToTheWalletOnAnActivityServer() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.server.runRedPacketOn("12");
            game.signIn("player01", "abc12345");
            Q1PlatformSDK.onResume();
            idle();
            View content = game.activity.findViewById(android.R.id.content);

            // No activity on server 13: its role's user center has no red-packet tab.
            enterServer(game.server, 13, "8001", 10);
            waitFor(() -> ServiceFactory.getRedPacketService().getRedPacketState() == RedPacketState.CLOSE);
            tap(ballOn(game.activity));
            waitFor(() -> text(content, "切换登录") != null);
            assertNull(text(content, "红包"));
            userCenter(game.activity).getView().findViewById(R.id.iv_close).performClick();
            idle();

            // Level 10 on server 12: the tasks of levels 5 and 10 are done, that of 30 not yet.
            enterServer(game.server, 12, "7001", 10);
            waitFor(() -> ServiceFactory.getRedPacketService().isReady());
            assertTrue(CacheFactory.obtainRepository(RedRepository.class).isOpenRed());
            tap(ballOn(game.activity));
            waitFor(() -> text(content, "角色等级达到30级") != null);
            assertNotNull(text(content, "红包"));
            assertNotNull(text(content, "hero(7001)"));
            assertNotNull(text(content, "1000.00"));
            assertNotNull(text(content, "0.00元 明细>>"));
            assertTrue(((TextView) shown(content, R.id.tv_count_down)).getText().toString().startsWith("活动时间："));
            assertEquals("领取", receiveOf(content, "角色等级达到5级").getText().toString());
            assertEquals("领取", receiveOf(content, "角色等级达到10级").getText().toString());
            assertEquals("进行中", receiveOf(content, "角色等级达到30级").getText().toString());

            receiveOf(content, "角色等级达到5级").performClick();
            waitFor(() -> "已领取".contentEquals(receiveOf(content, "角色等级达到5级").getText())
                    && text(content, "1.0元 明细>>") != null);
            assertEquals("领取成功", StandinGame.toast());

            // The wallet's record, then the withdrawal: the task type, an amount, the ways.
            text(content, "1.0元 明细>>").performClick();
            waitFor(() -> text(content, "+1.00") != null);
            assertNotNull(text(content, "角色等级达到5级"));
            content.findViewById(R.id.iv_back).performClick();
            idle();

            text(content, "提现").performClick();
            waitFor(() -> text(content, "1.00元") != null);
            ((View) text(content, "1.00元").getParent()).performClick();
            waitFor(() -> text(content, "1.00") != null);
            shown(content, R.id.tv_tx).performClick();
            waitFor(() -> text(content, "未绑定") != null);
            assertEquals("1.00", ((TextView) shown(content, R.id.tv_total_price)).getText().toString());
            assertEquals("未绑定", ((TextView) shown(content, R.id.tv_wx_tip_name)).getText().toString());
            assertEquals("未绑定", ((TextView) shown(content, R.id.tv_zfb_tip_name)).getText().toString());
            shown(content, R.id.tv_zfb_withdrawal).performClick();
            idle();
            assertEquals("未安装支付宝", StandinGame.toast());

            // The pages as the system makes them again after the process ended: the same amounts;
            // the activity has closed meanwhile, so no withdrawal amount loads and submit waits.
            game.server.runRedPacketOn("");
            BaseFragment withdraw = page(game.activity.getFragmentManager(), WithdrawFragment.class);
            BaseFragment amounts = remade(page(game.activity.getFragmentManager(), WalletWithdrawFragment.class));
            withdraw.nextFragment(amounts);
            waitFor(() -> "红包活动暂未开启".equals(StandinGame.toast()));
            assertEquals("1.00", ((TextView) shown(content, R.id.tv_total_price)).getText().toString());
            assertFalse(shown(content, R.id.tv_tx).isClickable());
            int toasts = ShadowToast.shownToastCount();
            amounts.nextFragment(remade(withdraw));
            idle();
            assertEquals("1.00", ((TextView) shown(content, R.id.tv_total_price)).getText().toString());

            // Its ways did not load, so WeChat withdraws; the player goes back before the refusal
            // comes. Its tip shows, and the amount page stays.
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            int shownBefore = ShadowToast.shownToastCount();
            View again = withdraw.getFragmentManager().findFragmentById(R.id.single_frame_layout).getView();
            again.findViewById(R.id.tv_wx_withdrawal).performClick();
            again.findViewById(R.id.iv_back).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > shownBefore);
            assertEquals("红包活动暂未开启", StandinGame.toast());
            assertEquals(amounts, withdraw.getFragmentManager().findFragmentById(R.id.single_frame_layout));
        } finally {
            game.stop();
        }
    }

    /** The game reports the player entering the server and its role there, at that level. */
    static void enterServer(StandinServer server, int serverId, String roleId, int level) {
        EventParams.Builder role = new EventParams.Builder().serverId(serverId).serverName("s" + serverId)
                .roleId(roleId).roleName("hero").roleLevel(level);
        Q1PlatformSDK.trackSelectServer(role.build());
        Q1PlatformSDK.trackRoleLogin(role.build());
        waitFor(() -> server.reports().stream().anyMatch(r -> roleId.equals(r.fields.get("ActorID"))
                && Double.valueOf(level).equals(r.fields.get("ActorLevel"))));
    }

    /** The receive button of the task row that shows this task. */
    static TextView receiveOf(View content, String task) {
        return ((View) text(content, task).getParent().getParent()).findViewById(R.id.tv_item_receive);
    }

    /** The page of that class among the pages fragments shows, or null. */
    static BaseFragment page(FragmentManager fragments, Class<?> type) {
        for (Fragment page : fragments.getFragments()) {
            BaseFragment found = type.isInstance(page) ? (BaseFragment) page : page(page.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A page made as the system makes it again once the process has ended: by class and arguments. */
    static BaseFragment remade(Fragment page) {
        return (BaseFragment) Fragment.instantiate(page.getActivity(), page.getClass().getName(), page.getArguments());
    }

    /** The shown view of that id under view, or null. */
    static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
