/*
 * Checks the update dialog without a server: the SDK is created and given a main activity, then
 * showUpdateApkDialog is called directly twice. The first address does not end in .apk and must
 * show no dialog. The second call comes after a file for version 2.0 has been written where
 * downloads are kept, so the dialog offers an immediate install, and confirming it starts the
 * installer and closes the dialog.
 */
package com.q1.sdk.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 41, the rules of the update dialog: what it offers and when it installs without a download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateRulesTest {

    /** An address that is not an APK opens no dialog; an update downloaded before installs at once. */
    @Test
    public void onlyApksAreOfferedAndADownloadedOneInstallsAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.onAppCreate(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(game, new DefaultCallback());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        Q1PlatformSDK.showUpdateApkDialog("https://resoss.q1sdk.test/game-2.0.zip", "2.0", false);
        // Runs the main looper's pending work so any dialog the call posts would be shown before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Same path the download flow writes for version 2.0, so the dialog treats the update as
        // already downloaded.
        File downloaded = new File(app.getFilesDir(), "apk/2.0.apk");
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[]{1, 2, 3});
        Q1PlatformSDK.showUpdateApkDialog("https://resoss.q1sdk.test/game-2.0.apk", "2.0", true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog update = ShadowDialog.getLatestDialog();
        Button confirm = update.findViewById(R.id.btn_confirm_bc_ua02);
        // The confirm button reads as an install label rather than a download one, showing the
        // download is skipped.
        assertEquals("开始安装", confirm.getText().toString());
        confirm.performClick();

        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        assertFalse(update.isShowing());
    }
}
