package com.q1.sdk.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.AccountLoginRegisterDialog;
import com.q1.sdk.user.ui.OtherLoginDialog;
import com.q1.sdk.user.ui.addiction.AuthenticationDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserDialogsTest {

    @After
    public void releasePages() {
        UIManager.getInstance().releaseALl();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's login call on an initialised SDK with no saved session opens the login page. */
    @Test
    public void sdkLoginOpensLoginPage() {
        Robolectric.buildActivity(Activity.class).setup();
        CacheFactory.obtainRepository(GameConfigRepository.class).setSdkInit(true);

        Q1PlatformSDK.login();
        shadowOf(Looper.getMainLooper()).idle();

        assertShowing(OtherLoginDialog.class);
    }

    /** The game's register call opens the account page. */
    @Test
    public void sdkRegisterOpensAccountPage() {
        Robolectric.buildActivity(Activity.class).setup();

        Q1PlatformSDK.register();
        shadowOf(Looper.getMainLooper()).idle();

        assertShowing(AccountLoginRegisterDialog.class);
    }

    /** The game's real-name call opens the real-name dialog for the signed-in user. */
    @Test
    public void sdkAuthenticationOpensRealNameDialog() {
        Robolectric.buildActivity(Activity.class).setup();
        UserInfo user = new UserInfo();
        user.setUserId("10086");
        user.setUserName("player1");
        user.setSession("session");
        CacheFactory.obtainRepository(UserRepository.class).setUserInfo2(user);

        Q1PlatformSDK.authentication();
        shadowOf(Looper.getMainLooper()).idle();

        assertShowing(AuthenticationDialog.class);
    }

    private static void assertShowing(Class<? extends Dialog> type) {
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown.getClass().getName(), type.isInstance(shown));
        assertTrue(shown.isShowing());
    }
}
