/*
 * Launcher screen that registers a platform SDK callback and waits for the user's
 * privacy-agreement answer. Agreeing starts AppActivity and closes this screen. Refusing ends the
 * process.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.Q1Callback;

public class LauncherActivity extends Activity {

    private final String TAG = getClass().getSimpleName();

    private Q1Callback mCallback = new DefaultCallback() {
        @Override
        public void onAgreePriCallback(boolean isAgree) {
            super.onAgreePriCallback(isAgree);
            Log.i(TAG, "onAgreePriCallback: isAgree = " + isAgree);
            if (isAgree) {
                initGame();
            } else {
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
        }
    };

    private void initGame(){
        startActivity(new Intent(this,AppActivity.class));
        // Finishing here takes the launcher out of the back stack, so pressing back in AppActivity
        // does not return to it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Q1PlatformSDK.setQ1Callback(mCallback);
    }
}
