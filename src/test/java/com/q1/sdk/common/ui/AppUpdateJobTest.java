package com.q1.sdk.common.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.core.R;
import com.q1.standin.server.StandinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

/**
 * Job 41: the game offers an APK update; the SDK's dialog shows its size, downloads it from the
 * address the game gives (a file the stand-in server serves) and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateJobTest {

    private static final String APK = "application/vnd.android.package-archive";

    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        StandinServer server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        try {
            byte[] apk = new byte[300 * 1024];
            Arrays.fill(apk, (byte) 7);
            String address = put(server, "/apk/game-2.0.apk", apk);
            Application app = RuntimeEnvironment.getApplication();
            StandinGame.start(server, new DefaultCallback());
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

            Q1PlatformSDK.showUpdateApkDialog(address, "2.0", false);
            StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateApkDialog
                    && "0.29M".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_apk_volume)).getText().toString()));
            Dialog update = ShadowDialog.getLatestDialog();
            update.findViewById(R.id.btn_confirm_bc_ua02).performClick();

            StandinGame.waitFor(() -> !update.isShowing());
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(APK, install.getType());
            assertEquals(app.getPackageName(), install.getData().getAuthority());
            assertArrayEquals(apk, Files.readAllBytes(new File(app.getFilesDir(), "apk/2.0.apk").toPath()));
        } finally {
            server.stop();
        }
    }

    /** Puts a file on the stand-in's file host, as a release would; returns its address. */
    private static String put(StandinServer server, String path, byte[] content) throws Exception {
        String address = "https://resoss." + server.domain() + path;
        HttpsURLConnection connection = (HttpsURLConnection) new URL(address).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(content);
        }
        assertEquals(200, connection.getResponseCode());
        return address;
    }
}
