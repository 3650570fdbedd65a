package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.user.entity.RedPacketEntity;
import com.q1.sdk.user.event.login.RedPacketState;
import com.q1.sdk.user.repository.RedRepository;
import com.q1.sdk.user.service.ServiceFactory;
import com.q1.sdk.user.ui.RedPacketCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 29: the game's red-packet call asks the server whether its activity runs on the role's
 * server. The stand-in runs none, so no red-packet center opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPacketJobTest {

    @Test
    public void redPacketCallAsksTheServerAndOpensNothingWithoutAnActivity() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            game.signIn("player01", "abc12345");
            // Without a role on a server nothing is asked.
            Q1PlatformSDK.showRedPacketView();
            idle();
            assertEquals(RedPacketState.UNKNOWN, ServiceFactory.getUserService().getSubService());

            Q1PlatformSDK.trackRoleLogin(new EventParams.Builder().roleId("r1").roleName("hero").serverId(7)
                    .serverName("s7").roleLevel(1).build());
            Q1PlatformSDK.showRedPacketView();
            waitFor(() -> ServiceFactory.getUserService().getSubService() == RedPacketState.CLOSE);
            assertFalse(CacheFactory.obtainRepository(RedRepository.class).isOpenRed());
            assertFalse(ShadowDialog.getLatestDialog() instanceof RedPacketCenterDialog);

            // The wallet's data comes from the red-packet main call, refused the same way.
            List<String> fetched = new ArrayList<>();
            ServiceFactory.getUserService().fetchRedPackets(new InnerCallback<RedPacketEntity>() {
                @Override
                public void onSuccess(RedPacketEntity data, String msg) {
                    fetched.add("ok");
                }

                @Override
                public void onFailure(int code, String msg) {
                    fetched.add(code + " " + msg);
                }
            }, false);
            waitFor(() -> !fetched.isEmpty());
            assertEquals(List.of("30001 红包活动暂未开启"), fetched);
        } finally {
            game.stop();
        }
    }
}
