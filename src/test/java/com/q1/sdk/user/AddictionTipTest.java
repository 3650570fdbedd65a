/*
 * Checks that showAddictionTip depends on the cached user's noneKid value in a build whose
 * manifest metadata carries Q1_BANSHU. The test writes that metadata, runs onAppCreate and starts
 * a plain Activity. It then stores a user straight into UserRepository, first with noneKid 1 and
 * then with 2, calling showAddictionTip after each. No dialog appears for 1, and an
 * AddictionTipDialog appears for 2.
 */
package com.q1.sdk.user;

import static com.q1.sdk.StandinGame.idle;
import static com.q1.sdk.StandinGame.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.AddictionTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 25's tip for version-review builds (manifest Q1_BANSHU): the game's showAddictionTip shows
 * the anti-addiction tip to a signed-in minor only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddictionTipTest {

    @Test
    public void reviewBuildTipsMinorsOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is written into the package's mutable metadata before onAppCreate runs.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("Q1_BANSHU", "1");
        Q1PlatformSDK.onAppCreate(app);
        Robolectric.buildActivity(Activity.class).setup();

        signedIn(1);
        Q1PlatformSDK.showAddictionTip();
        idle();
        // Zero shown dialogs means no dialog was ever shown, not just that none is still visible.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        signedIn(2);
        Q1PlatformSDK.showAddictionTip();
        idle();
        // shown() returns the dialog just opened, which must be the tip for noneKid 2.
        assertTrue(shown() instanceof AddictionTipDialog);
    }

    /**
     * Writes the user straight into the cache instead of going through a login; each call
     * overwrites the same user and only noneKid differs.
     */
    private static void signedIn(int noneKid) {
        UserInfo user = new UserInfo();
        user.setUserId("10086");
        user.setUserName("player01");
        user.setSession("session");
        user.setNoneKid(noneKid);
        CacheFactory.obtainRepository(UserRepository.class).setUserInfo2(user);
    }
}
