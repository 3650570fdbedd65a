/*
 * A spinner dialog the user can close with the back key or a touch outside it. init starts the
 * RotateLoading view from the dialog_loading layout, and onDetachedFromWindow stops it once the
 * window goes away. show and dismiss also log under the Q1SDK_SDK tag.
 */
package com.q1.sdk.common.ui;

import android.util.Log;

import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.ui.weight.RotateLoading;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class LoadingDialog extends BaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    private RotateLoading mRotateLoading;

    public LoadingDialog() {
        // Transparent window background, so only the spinner is drawn over the screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1260, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mRotateLoading = findViewById(R.id.view_loading);
        mRotateLoading.start();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_loading;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1261, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDetachedFromWindow();
        // Stops the animation only while it is running, so a detach after it has already stopped
        // changes nothing.
        if (mRotateLoading.isStart()) {
            mRotateLoading.stop();
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1262, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.show();
        Log.w("Q1SDK_SDK", "LoadingDialog = show");
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1263, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.dismiss();
        Log.w("Q1SDK_SDK", "LoadingDialog = dismiss");
    }
}
