/*
 * Receives the host activity's lifecycle events for the user module and forwards a few of them.
 * Activity results go to the auth and share use cases, back presses to VideoHelper, and
 * configuration changes to the floating ball. Resume and destroy show or tear down the user UI.
 * onCreate() binds this callback to ActivityCallbackBinder, and most other hooks are empty. Each
 * forwarding method except onCreate() is guarded by a patch hook check.
 */
package com.q1.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.QqShareUseCase;
import com.q1.sdk.common.usecase.UploadImageUseCase;
import com.q1.sdk.plugin.base.IActivityCallback;
import com.q1.sdk.pop.strategy.AgeStrategySign;
import com.q1.sdk.user.helper.AddictionTimerHelper;
import com.q1.sdk.user.usecase.FloatBallManager;
import com.q1.sdk.user.usecase.QqAuthManager;
import com.q1.sdk.video.VideoHelper;

import binder.ActivityCallbackBinder;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class UserActivityCallback implements IActivityCallback {
    // Hot-patch hook; when a patch handles a call, the original body is skipped
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it lasts as long as the loaded class, across activity recreations. Nothing here
     * resets it, so a new resume after onDestroy does not show the ball again through this path.
     */
    private static boolean sFirstResumeDone = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 41, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every result goes to both use cases, in this order and with the same arguments, whatever
        // the request code.
        CacheFactory.obtainUseCase(QqAuthManager.class).onActivityResult(requestCode, resultCode, data);
        //qq分享
        CacheFactory.obtainUseCase(QqShareUseCase.class).onActivityResult(requestCode, resultCode, data);



    }

    @Override
    public void attachBaseContext(Activity activity, Context newBase) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate() {
        // Binding happens in the no-argument onCreate(); the Bundle overload above does nothing.
        ActivityCallbackBinder.bind(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        // The init check comes before the first-resume flag, so resumes before init leave the flag
        // unset and the ball appears on the first resume after init.
        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).checkInited()) {
            return;
        }


        if (!sFirstResumeDone) {
            //展示全局悬浮球
            CacheFactory.obtainUseCase(FloatBallManager.class).show();
            sFirstResumeDone = true;
        }

        // A new AgeStrategySign is made on every resume, and its onResume runs whether or not the
        // ball was just shown.
        AgeStrategySign ageStrategySign = new AgeStrategySign();
        ageStrategySign.onResume();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //弹窗结束累计
        AddictionTimerHelper.getInstance().stopSchedule();
        //取消掉拍照的dialog
        CacheFactory.obtainUseCase(UploadImageUseCase.class).dismissImageDialog();
        //清理所有弹窗
        UIManager.getInstance().releaseALl();
        // The ball is hidden after all popups are released, while the static first-resume flag
        // stays true.
        CacheFactory.obtainUseCase(FloatBallManager.class).hideFloatBall();

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only forwards the press; this method neither consumes nor blocks it.
        VideoHelper.onBackPressed();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 45, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the new configuration to the floating ball, with no init check on this path.
        CacheFactory.obtainUseCase(FloatBallManager.class).onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
