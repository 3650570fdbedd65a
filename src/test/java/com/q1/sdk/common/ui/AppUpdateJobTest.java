package com.q1.sdk.common.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.HeardCallback;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.core.R;
import com.q1.standin.server.StandinServer;
import com.q1.standin.server.StandinServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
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
 * Job 41: the game shows the APK update its server config names; the SDK's dialog shows its size,
 * downloads it (a file the stand-in server serves) and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateJobTest {

    /**
     * MIME type the install intent must carry so the installer treats its data as an Android
     * package.
     */
    private static final String APK = "application/vnd.android.package-archive";

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        StandinServer server = standin.server();
        // 300 KiB of filler bytes; 307200 / 1024 / 1024 = 0.29296875, which formats below as
        // "0.29M".
        byte[] apk = new byte[300 * 1024];
        Arrays.fill(apk, (byte) 7);
        // Upload first, so the config set next can point at an address that already serves the
        // file.
        String address = put(server, "/apk/game-2.0.apk", apk);
        // The server's config names the update (extConfig AndroidForceUpdateParams), mandatory.
        String update = new JSONObject().put("url", address).put("newVersion", "2.0").put("isMandatoryUpdate", true).toString();
        server.setConfig("extKeys", new JSONObject().put("extConfig", new JSONArray()
                .put(new JSONObject().put("Key", "AndroidForceUpdateParams").put("Value", update))).toString());
        Application app = RuntimeEnvironment.getApplication();
        HeardCallback game = new HeardCallback();
        StandinGame.start(server, game);
        StandinGame.waitFor(game::configAnswered);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        Q1PlatformSDK.showUpdateDialog();
        // Bytes to megabytes with two decimals and an "M" suffix, matching the label the dialog is
        // expected to show.
        String size = String.format("%.2f", apk.length / 1024.0 / 1024) + "M";
        // Waits for both the dialog and its size label, since the label may be filled in after the
        // dialog appears.
        StandinGame.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateApkDialog
                && size.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_apk_volume)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The update is marked mandatory, so the dialog is expected to offer no close icon.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.iv_close_bc_ua01).getVisibility());
        dialog.findViewById(R.id.btn_confirm_bc_ua02).performClick();

        StandinGame.waitFor(() -> !dialog.isShowing());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // The APK is handed over through a content URI whose authority is the app's package name.
        assertEquals(app.getPackageName(), install.getData().getAuthority());
        // The download is saved under filesDir/apk, named after the newVersion value, and must
        // match the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getFilesDir(), "apk/2.0.apk").toPath()));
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
