package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.lib.JsbBridge;
import com.cocos.service.application.SdkAppLicattion;
import com.q1.sdk.common.ui.PrivacyPolicyDialog;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start as the README's command runs it: the manifest's application and launcher, the SDK's
 * privacy dialog agreed, the game activity; a script's sdkLogin opens the SDK's login, and the
 * answer of the stand-in server to that sign-in comes back to the script.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShellStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShellRunner.startServer();
        // The game's config: a new account name is registered at its first sign-in, and no page
        // to bind a phone follows.
        ShellRunner.server.setConfig("isCustomerRegister", 1);
        ShellRunner.server.setConfig("cusRegisterBindMoblie", 1);
    }

    @AfterClass
    public static void stopServer() {
        ShellRunner.stopServer();
    }

    @Test
    public void scriptLoginReachesTheSdkLoginAndItsAnswerComesBackToTheScript() throws Exception {
        ShellRunner shell = new ShellRunner();
        shell.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof SdkAppLicattion);
        assertTrue(shell.top().get() instanceof LauncherActivity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);

        shell.command("click btn_agree_bc_pr03");
        shell.settle();
        assertTrue(shell.top().get() instanceof AppActivity);

        shell.command("sdkLogin {}");
        shell.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountLoginRegisterDialog);

        shell.command("type edit_username player01");
        shell.command("type edit_password abc12345");
        shell.command("click chk_agree_bc_la97");
        shell.command("click btn_login_bc_la02");
        shell.settle();
        List<String[]> sent = JsbBridge.getSentToScript();
        String[] answer = sent.get(sent.size() - 1);
        assertEquals("sdkLoginCb", answer[0]);
        JSONObject login = new JSONObject(answer[1]);
        assertEquals(0, login.getInt("status"));
        assertFalse(login.getString("userId").isEmpty());
        assertFalse(login.getString("token").isEmpty());
    }
}
