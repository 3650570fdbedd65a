/*
 * Stand-in for the optional push module (Q1Push), which is not part of this build. It answers as
 * a package without push: nothing registers, getRegistrationId fails with -1, push counts as
 * stopped, and every other call only logs.
 */
package com.q1.sdk.push;

import android.content.Context;
import android.util.Log;

import com.q1.sdk.push.callback.IPushReceiver;
import com.q1.sdk.push.callback.PushResultCallback;
import com.q1.sdk.push.entity.PushToken;

public class Q1Push {
    private static final String TAG = "Q1Push";
    private static final Q1Push INSTANCE = new Q1Push();

    public static Q1Push getInstance() {
        return INSTANCE;
    }

    private void absent(String call) {
        Log.w(TAG, call + ": push module not in this package");
    }

    public void init(Context context) {
        absent("init");
    }

    public void setPolicyGrantResult(boolean enable) {
        absent("setPolicyGrantResult");
    }

    public void registerCallback(IPushReceiver receiver) {
        absent("registerCallback");
    }

    public void setAlias(String alias) {
        absent("setAlias");
    }

    public void getAlias() {
        absent("getAlias");
    }

    public void deleteAlias() {
        absent("deleteAlias");
    }

    public void setDebug(boolean enable) {
        absent("setDebug");
    }

    public void isPushStopped(PushResultCallback<Boolean> callback) {
        callback.onResult(Boolean.TRUE);
    }

    public void stopPush() {
        absent("stopPush");
    }

    public void restartPush() {
        absent("restartPush");
    }

    public void addTags(String... tags) {
        absent("addTags");
    }

    public void deleteTags(String... tags) {
        absent("deleteTags");
    }

    public void cleanTags() {
        absent("cleanTags");
    }

    public void getAllTags() {
        absent("getAllTags");
    }

    public void getRegistrationId(PushResultCallback<PushToken> callback) {
        callback.onResult(new PushToken(-1, "push module not in this package", null, null));
    }
}
