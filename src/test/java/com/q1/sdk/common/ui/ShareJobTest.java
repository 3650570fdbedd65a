package com.q1.sdk.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.core.R;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.entity.ThirdShareResult;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 38: the game's share sheet. Neither WeChat nor QQ is installed on this device, so the sheet
 * marks both as missing and their entries start no share; the game hears of none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShareJobTest {

    private final List<ThirdShareResult> shares = new ArrayList<>();

    private Dialog showShareSheet() {
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultCallback callback = new DefaultCallback() {
            @Override
            public void onShareCallback(ThirdShareResult result) {
                shares.add(result);
            }
        };
        Q1PlatformSDK.setMainActivity(game, callback);
        Q1PlatformSDK.showShareDialog(game, new ThirdShareInfo());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof ThirdShareDialog);
        return sheet;
    }

    @Test
    public void missingAppsAreMarkedAndShareNothing() {
        Dialog sheet = showShareSheet();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_wx_friend).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_qq_zone).getVisibility());

        sheet.findViewById(R.id.ll_share_bc_ts02).performClick();
        sheet.findViewById(R.id.ll_share_bc_ts05).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isShowing());
        assertEquals(List.of(), shares);

        sheet.findViewById(R.id.iv_share_bc_ts98).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertEquals(List.of(), shares);
    }

    /**
     * With WeChat on the device its entries are shown as usable; QQ stays marked missing. A game
     * without a WeChat app id: the SDK looks for the app itself (with the id, WeChat's OpenSDK wants
     * WeChat's own signature). The sheet's WeChat helper reads the id once: this test runs first (by name).
     */
    @Test
    public void installedWeChatIsNotMarked() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.remove("Q1_WEIXIN_APPID");

        Dialog sheet = showShareSheet();

        assertEquals(View.GONE, sheet.findViewById(R.id.iv_wx_zone).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_qq_friend).getVisibility());
        int usable = RuntimeEnvironment.getApplication().getColor(R.color.color_edit);
        assertEquals(usable, ((TextView) sheet.findViewById(R.id.tv_wx_zone)).getCurrentTextColor());
    }
}
