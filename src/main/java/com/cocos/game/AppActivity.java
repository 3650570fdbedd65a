/*
 * Each lifecycle override calls the CocosActivity method first and then passes the same event on
 * to SDKWrapper.shared(), so the engine sees every event before the SDKs do. The onCreate order
 * matters: SDKWrapper.init stores the activity as the shared context. Until it runs, getContext
 * returns null and GlobalFuncUtil.getGameSdkConifg falls back to "{}". Only then are the script
 * bridges started. onKeyDown asks the SDKs before the engine, and onBackPressed never reaches the
 * base class.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cocos.lib.CocosActivity;
import com.cocos.service.SDKWrapper;
import com.cocos.service.bridge.GameSdkBridge;

/**
 * The game's activity. It starts the SDK wrappers and the script bridge, and forwards its
 * lifecycle to the SDKs through SDKWrapper.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrappers register their script handlers in init; JsbBridgeEx then routes messages.
        SDKWrapper.shared().init(this);
        // Runs after SDKWrapper.init, so the wrappers already hold the activity when the bridge
        // starts.
        GameSdkBridge.init();
        JsbBridgeEx.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKWrapper.shared().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.shared().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKWrapper.shared().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKWrapper.shared().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKWrapper.shared().onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The || short-circuits: when any SDK reports the key as consumed, super.onKeyDown is
        // skipped and the engine never sees it. SDKWrapper.onKeyDown still calls all SDKs before
        // answering.
        return SDKWrapper.shared().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Back does not finish the game: the SDK's quit dialog (shown on the key) decides.
     */
    @Override
    public void onBackPressed() {
        // All three SDKClass instances get the call, not just the platform SDK at index 0.
        SDKWrapper.shared().onBackPressed();
    }
}
