/*
 * Declares the calls an SDK adapter must accept: setup with an activity or application context,
 * the GL surface view, and methods mirroring Android Application and Activity callbacks such as
 * lifecycle, permission results, key presses and activity results.
 */
package com.cocos.service.sdkCommon;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;

public interface SDKInterface {

    // 初始化 sdk
    void init(Context context);

    void   applicationCreate(Context context);

    // 初始化 gl 渲染视图
    void setGLSurfaceView(GLSurfaceView cocos2dxGLSurfaceView);

    // 生命周期
    void attachBaseContext(Application application, Context base);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    void onLowMemory();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onTerminate();

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * The boolean lets an implementation report whether it consumed the key; SDKClass returns
     * false.
     */
    boolean onKeyDown(final int keyCode, final KeyEvent event);

    void onBackPressed();

    void onActivityResult(final int requestCode, final int resultCode, final Intent data);
}
