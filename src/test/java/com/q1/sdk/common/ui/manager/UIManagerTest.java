package com.q1.sdk.common.ui.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.SdkException;
import com.q1.sdk.common.report.analytics.SensorsDataAPI;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.DialogFactory;
import com.q1.sdk.user.UserDialogFactory;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.ui.AccountContactDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIManagerTest {

    /** A UserPages id shown through UIManager is built by the user module's factory and shown; release closes it. */
    @Test
    public void userPageIdOpensItsDialog() {
        Application application = RuntimeEnvironment.getApplication();
        Q1ExceptionManager.getInstance().setExceptionListener(new SdkException());
        Q1ContextWrapper.init(application);
        SensorsDataAPI.init(application);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CacheFactory.obtainRepository(ContextRepository.class).setActivity(activity);
        DialogFactory.addObtain(new UserDialogFactory());

        UIManager.getInstance().show(UserPages.ACCOUNT_CONTACT, "400-000-0000");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountContactDialog);
        assertTrue(dialog.isShowing());

        UIManager.getInstance().release(UserPages.ACCOUNT_CONTACT);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
