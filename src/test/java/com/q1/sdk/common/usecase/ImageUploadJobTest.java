package com.q1.sdk.common.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.common.ui.ImageBottomDialog;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.entity.ImageStatusResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.standin.server.StandinServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 40: the game's image upload (pick dialog, album, upload to the image host) and the review
 * status of the image. The image host is the SDK's fixed address; a proxy setting of this JVM
 * (FixedHostRoute, installed with the stand-in's trust) takes it to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUploadJobTest {

    /** One server for the class; each test class runs in a JVM of its own. */
    private static StandinServer server;

    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        }
        game = StandinGame.start(server, new DefaultCallback() {
            @Override
            public void onUpLoadImageResult(int code, String msg, UploadEntity.ResultEntity result) {
                heard.add(code + " " + msg + (result == null ? "" : " " + result.getImageId()));
            }
        });
    }

    /** A picture from the album goes to the image host under the game's image id, which is then in review. */
    @Test
    public void albumPictureIsUploadedAndInReview() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        Q1PlatformSDK.uploadImage("10001", "1001", "3", "7001", "Hero", 1024, "img-7", false);
        Dialog picker = showingPicker();

        picker.findViewById(ResUtils.getId("tv_album")).performClick();
        ShadowActivity.IntentForResult album = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(game.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        Q1PlatformSDK.onActivityResult(album.requestCode, Activity.RESULT_OK, new Intent().setData(picture));

        StandinGame.waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("0 上传成功 img-7"), heard);
        Q1PlatformSDK.getImageReviewStatus("img-7", new IQ1Callback<ImageStatusResult>() {
            @Override
            public void onSuccess(ImageStatusResult status) {
                heard.add("status " + status.getResultEntity().getStatus());
            }

            @Override
            public void onError(int code, String msg) {
                heard.add("status error " + code);
            }
        });
        StandinGame.waitFor(() -> heard.size() == 2);
        assertEquals("status 0", heard.get(1));
    }

    /** Cancelling the picker is told to the game as code 5. */
    @Test
    public void cancelledPickerIsToldToTheGame() {
        Q1PlatformSDK.uploadImage("10001", "1001", "3", "7001", "Hero", 1024, "img-8", false);
        Dialog picker = showingPicker();

        picker.findViewById(ResUtils.getId("tv_cancel")).performClick();

        assertEquals(List.of("5 取消上传"), heard);
        assertTrue(!picker.isShowing());
    }

    /** Closing the picker with the back key is a cancel too. */
    @Test
    public void pickerClosedWithBackIsToldToTheGame() {
        Q1PlatformSDK.uploadImage("10001", "1001", "3", "7001", "Hero", 1024, "img-9", false);
        Dialog picker = showingPicker();

        picker.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("5 取消上传"), heard);
    }

    private static Dialog showingPicker() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(picker), picker instanceof ImageBottomDialog && picker.isShowing());
        return picker;
    }
}
