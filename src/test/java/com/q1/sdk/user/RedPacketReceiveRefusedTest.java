/*
 * Sets up a role at level 10 on server 12, where the red-packet activity runs, and opens the
 * red-packet centre through the SDK until its level-5 task row offers receive. The test then
 * receives that same task directly through UserApi, bypassing the page, so the row is stale.
 * Tapping the row must give the refusal toast and leave the wallet line at zero. Answers from the
 * API arrive on callbacks, so they are gathered in a list and polled with waitFor.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.text;
import static com.q1.sdk.StandinGame.waitFor;
import static com.q1.sdk.user.RedPacketJobTest.enterServer;
import static com.q1.sdk.user.RedPacketJobTest.receiveOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.RedPacketTaskDetailEntity;
import com.q1.sdk.user.ui.RedPacketCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A task received elsewhere (another device) while the red-packet page still offers it: the
 * page's receive is refused and the player is told why. The game opens the page with its own call
 * (showRedPacketView), through the red-packet centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1200dp")
public class RedPacketReceiveRefusedTest {

    @Test
    public void taskReceivedElsewhereIsRefusedOnThePage() throws Exception {
        StandinGame game = StandinGame.start();
        try {
            // The activity must be switched on for server 12 before the role enters it, or the
            // centre would not offer the tasks.
            game.server.runRedPacketOn("12");
            game.signIn("player01", "abc12345");
            // enterServer returns only once the server has seen a report for actor 7001 at level
            // 10, so the level-5 task already counts as done.
            enterServer(game.server, 12, "7001", 10);
            Q1PlatformSDK.showRedPacketView();
            waitFor(() -> StandinGame.page() instanceof RedPacketCenterDialog);
            Dialog centre = shown();
            assertEquals("冲级红包", ((TextView) centre.findViewById(R.id.tv_title)).getText().toString());
            centre.findViewById(R.id.iv_receive).performClick();
            View content = game.activity.findViewById(android.R.id.content);
            waitFor(() -> text(content, "角色等级达到5级") != null);
            assertEquals("领取", receiveOf(content, "角色等级达到5级").getText().toString());

            // A CopyOnWriteArrayList is used because the callbacks may add while waitFor reads
            // from the test thread.
            List<String> answers = new CopyOnWriteArrayList<>();
            // Asks for the task details of the same role and server the page shows, so the record
            // found is the one the page offers.
            UserApi.getInstance().getRedPacketTaskDetail("7001", 12, 1, 1, 0, new InnerCallback<List<RedPacketTaskDetailEntity>>() {
                @Override
                public void onSuccess(List<RedPacketTaskDetailEntity> tasks, String msg) {
                    // The level-5 row is picked by its description; its type id and record id are
                    // what the receive call needs.
                    RedPacketTaskDetailEntity task = tasks.stream().filter(t -> t.getDesc().equals("角色等级达到5级")).findFirst().get();
                    // Receives only that record, outside the page, so the server marks it received
                    // while the page still shows receive.
                    UserApi.getInstance().receiveWalletReward(1, task.getTypeId(), new Integer[]{task.getRecordId()}, new InnerCallback<String>() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            answers.add(msg);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failure is recorded as its code and message, so it shows in the
                            // assertion below instead of a silent wait.
                            answers.add(code + " " + msg);
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    answers.add(code + " " + msg);
                }
            });
            waitFor(() -> !answers.isEmpty());
            // Exactly one answer, the success message: both the detail query and the direct
            // receive went through.
            assertEquals(List.of("领取成功"), answers);

            // The stale button sends a second receive for the same record, which the server
            // refuses.
            receiveOf(content, "角色等级达到5级").performClick();
            waitFor(() -> "奖励已领取".equals(StandinGame.toast()));
            // After the refusal, the page's wallet line still reads 0.00, even though the direct
            // receive succeeded.
            assertNotNull(text(content, "0.00元 明细>>"));
        } finally {
            game.stop();
        }
    }
}
