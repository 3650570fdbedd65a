/*
 * One method per activity event PluginManager forwards, with arguments passed through unchanged;
 * an implementer gets every event from registration on, in the order the host reports them.
 */
package com.q1.sdk.plugin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle as a module sees it; PluginManager forwards every call to each
 * registered callback.
 */
public interface IActivityCallback {

    void attachBaseContext(Activity activity, Context context);

    /**
     * PluginManager forwards the two onCreate overloads separately, and a module receives only the
     * ones the host calls.
     */
    void onCreate();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);
}
