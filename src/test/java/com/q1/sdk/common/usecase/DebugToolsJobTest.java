package com.q1.sdk.common.usecase;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.pause;
import static com.q1.sdk.StandinGame.shown;
import static com.q1.sdk.StandinGame.submitAccountPage;
import static com.q1.sdk.StandinGame.toast;
import static com.q1.sdk.StandinGame.type;
import static com.q1.sdk.StandinGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.ui.debug.DebugCheckIdDialog;
import com.q1.sdk.common.ui.debug.DebugMainDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.core.R;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 46, debug tools: a detection code ("##...") typed into the account field of the account
 * page is checked with the SDK's server instead of signing in. The stand-in server issues the code
 * of -Dq1.standin.detectioncode: another code is refused (the player sees its message and stays on
 * the account page); the issued one opens the debug menu, whose check-id entry opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugToolsJobTest {

    @After
    public void releasePages() {
        System.clearProperty("q1.standin.detectioncode");
        UIManager.getInstance().releaseALl();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void issuedDetectionCodeInAccountFieldOpensTheDebugTools() throws Exception {
        System.setProperty("q1.standin.detectioncode", "##q1check");
        StandinGame game = StandinGame.start();
        try {
            Q1PlatformSDK.login();
            idle();
            Dialog page = shown();
            assertTrue(String.valueOf(page), page instanceof AccountLoginRegisterDialog);

            submitAccountPage("##nope", "abc123");
            waitFor(() -> toast() != null);
            assertEquals("检测码无效", toast());
            assertSame(page, shown());

            pause();
            type(page, com.q1.sdk.user.R.id.edit_username, "##q1check");
            page.findViewById(com.q1.sdk.user.R.id.btn_login_bc_la02).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof DebugMainDialog);
            shown().findViewById(R.id.tv_debug_check_id).performClick();
            idle();
            assertTrue(String.valueOf(shown()), shown() instanceof DebugCheckIdDialog);
        } finally {
            game.stop();
        }
    }
}
