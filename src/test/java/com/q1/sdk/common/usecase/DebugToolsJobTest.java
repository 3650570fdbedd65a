package com.q1.sdk.common.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.core.R;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;
import com.q1.sdk.user.ui.weight.AccountEditText;
import com.q1.sdk.user.ui.weight.PasswordEditText;
import com.q1.standin.server.StandinServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 46, debug tools: a detection code ("##...") typed into the account field of the account
 * page is checked with the SDK's server instead of signing in. The stand-in server issues no
 * detection code, so it refuses: the player sees its message and stays on the account page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugToolsJobTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @After
    public void releasePages() {
        UIManager.getInstance().releaseALl();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detectionCodeInAccountFieldIsCheckedWithTheServer() {
        StandinGame.appCreate(standin.server());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(activity, new DefaultCallback());
        Q1PlatformSDK.register();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(page), page instanceof AccountLoginRegisterDialog);

        ((AccountEditText) page.findViewById(com.q1.sdk.user.R.id.edit_username)).setText("##8848");
        ((PasswordEditText) page.findViewById(com.q1.sdk.user.R.id.edit_password)).setText("abc123");
        page.findViewById(com.q1.sdk.user.R.id.btn_login_bc_la02).performClick();

        StandinGame.waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no answer shown", toast);
        assertEquals("检测码无效", ((TextView) toast.getView().findViewById(R.id.tv_hint)).getText().toString());
        assertTrue(page.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == page);
    }
}
