/*
 * Drives the SDK facade's runtime-permission flow under Robolectric and checks what reaches the
 * game's PermissionCallback. setUp starts the SDK on the application and registers a resumed
 * activity as the main activity, because the request dialogs appear over that activity and the
 * system request is recorded on its shadow. Each test asks through the facade, idles the main
 * looper so the posted dialog and request run, reads the recorded request, and feeds the system's
 * answer back through onRequestPermissionsResult under the SDK's request code 1024. The callback
 * turns every answer into a string in heard, which the tests compare whole.
 */
package com.q1.sdk.common.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.common.ui.PermissionDialog;
import com.q1.sdk.common.ui.SettingPermissionDialog;
import com.q1.sdk.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 42: the game asks for a runtime permission, and the system's answer comes back to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionJobTest {

    /**
     * Each entry is "outcome name", where name is the display name the SDK hands the callback (for
     * example "相机" for the camera), not the manifest string; entries keep the order the callbacks
     * came in.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    /**
     * Stands in for the game's listener: each of the three outcomes writes its own prefix, so a
     * test can tell a plain denial from a permanent one.
     */
    private final PermissionCallback game = new PermissionCallback() {
        @Override
        public void onPermissionGranted(String permissionName) {
            heard.add("granted " + permissionName);
        }

        @Override
        public void onPermissionDenied(String permissionName) {
            heard.add("denied " + permissionName);
        }

        @Override
        public void onPermissionDeniedPermanently(String permissionName) {
            heard.add("deniedPermanently " + permissionName);
        }
    };

    @Before
    public void setUp() {
        // onAppCreate has to run before setMainActivity so the SDK has its application when the
        // activity is registered.
        Application app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.onAppCreate(app);
        // setup() takes the activity through create, start and resume, so it can host the SDK's
        // dialogs and its permission requests can be read from its shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(activity, new DefaultCallback());
    }

    /** The camera request shows the game's reason over the game, asks the system, and a grant reaches the game. */
    @Test
    public void cameraRequestShowsReasonAsksSystemAndGrantReachesGame() {
        // The first argument is the reason text, which the dialog below must show in tv_content.
        Q1PlatformSDK.requestCameraPermissionIfNeed("拍照上传头像", game);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        assertEquals("拍照上传头像", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The SDK asks under request code 1024; a result is only treated as the SDK's when it
        // comes back under that same code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // Granting in the shadow application first is what lets hasPermission, asked at the end,
        // find the camera held; the result array alone does not change that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Q1PlatformSDK.onRequestPermissionsResult(1024, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(List.of("granted 相机"), heard);
        // Handling the result also dismisses the reason dialog.
        assertFalse(dialog.isShowing());
        assertTrue(Q1PlatformSDK.hasPermission(Manifest.permission.CAMERA));
    }

    /**
     * A denial the system will not ask about again is kept (meta Q1_PERMISSION_STATUS 0): the game
     * hears it once, and later requests neither show the reason nor ask the system.
     */
    @Test
    public void permanentDenialIsKeptAndNotAskedAgain() {
        Q1PlatformSDK.requestRecordPermissionIfNeed(game);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, first.requestedPermissions[0]);

        // Robolectric's rationale flag defaults to false, so the system would not ask again, and
        // this denial counts as permanent; the next test sets the flag to get a plain denial
        // instead.
        Q1PlatformSDK.onRequestPermissionsResult(1024, first.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("deniedPermanently 录音"), heard);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Q1PlatformSDK.hasRefusalPermission(Manifest.permission.RECORD_AUDIO));

        // Clearing the dialog record means any dialog seen after the second request must be a new
        // one.
        ShadowDialog.reset();
        Q1PlatformSDK.requestRecordPermissionIfNeed(game);
        shadowOf(Looper.getMainLooper()).idle();
        // The same request object means no second request reached the system.
        assertSame(first, shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, heard.size());
    }

    /**
     * A denial the system may still ask about is heard as a plain denial; with Q1_PERMISSION_STATUS 0
     * it is kept as well.
     */
    @Test
    public void denialWithRationaleIsHeardAsPlainDenial() {
        // With the rationale flag set, the system may still ask, so the denial below is reported
        // as a plain one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        Q1PlatformSDK.requestReadPhoneStatePermissionIfNeed(game);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        Q1PlatformSDK.onRequestPermissionsResult(1024, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(List.of("denied 设备"), heard);
        // The plain denial is kept like the permanent one.
        assertTrue(Q1PlatformSDK.hasRefusalPermission(Manifest.permission.READ_PHONE_STATE));
    }

    /** A result under another request code is not the SDK's and reaches no callback. */
    @Test
    public void otherRequestCodesAreLeftToTheGame() {
        Q1PlatformSDK.requestCameraPermissionIfNeed(game);
        shadowOf(Looper.getMainLooper()).idle();

        // 7 is not the SDK's code, so the SDK ignores this result and leaves the reason dialog up.
        Q1PlatformSDK.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(heard.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The settings prompt names the permission, and its button opens this app's settings page. */
    @Test
    public void permissionSettingPromptOpensAppSettings() {
        // The argument selects the permission the prompt names; the assertion below expects the
        // camera's name in the tip.
        Q1PlatformSDK.openPermissionSetting(13);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SettingPermissionDialog && dialog.isShowing());
        String tip = ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString();
        assertTrue(tip, tip.contains("相机"));

        dialog.findViewById(R.id.btn_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The settings page is started through the application context, so it is read from the
        // application's shadow and not from the activity's.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // The button also dismisses the prompt after starting the settings page.
        assertFalse(dialog.isShowing());

        // openAppSetting starts the same page without a prompt, this time through the main
        // activity.
        Q1PlatformSDK.openAppSetting();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, app.getAction());
        assertEquals("package:" + activity.getPackageName(), app.getDataString());
    }
}
