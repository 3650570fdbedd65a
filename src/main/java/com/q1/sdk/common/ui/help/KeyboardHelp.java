/*
 * Hides the soft keyboard for a wrapped Dialog through the system InputMethodManager, and makes a
 * dialog's back key call UIManager's back navigation instead of its own handling. Every method
 * first calls PatchProxy with its own fixed id and returns early when that result is supported.
 * hideInputKey is a narrower entry point: it calls hideInput(true) only when a password-type field
 * has focus and the device manufacturer matches.
 */
package com.q1.sdk.common.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import com.q1.sdk.common.ui.manager.UIManager;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 软键盘的扩展
 */
public class KeyboardHelp {
    /**
     * Passed to PatchProxy with a fixed per-method id; when the result is handled, the method
     * returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor; it supplies the context, window and decor view for the keyboard
     * calls.
     */
    private final Dialog dialog;

    public KeyboardHelp(@NonNull Dialog dialog) {
        this.dialog = dialog;
    }


    /**
     * 隐藏软键盘
     *
     * @param clearFocus 是否清除焦点
     */
    public void hideInput(boolean clearFocus) {
        // The boolean is packed as a Byte, 1 or 0, to fit PatchProxy's Object argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(clearFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1496, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the decor view has not been created yet, so the hide step
        // is skipped rather than forcing the view to be built.
        View v = dialog.getWindow().peekDecorView();
        if (v != null)

        {
            // A flags value of 0 asks for no special hide behaviour.
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            if (clearFocus) {
                v.clearFocus();
            }
        }


    }

    /**
     * 在华为手机上，焦点在密码输入框时隐藏软键盘
     */
    public void hideInputKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1495, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            // findFocus returns null when nothing in the window has focus, and null fails the
            // instanceof test, so no hide happens then.
            View view = dialog.getWindow().getDecorView().findFocus();
            // 129: 密码输入, 144: 可见密码输入
            if (view instanceof EditText &&
                    (((EditText) view).getInputType() == 129 || ((EditText) view).getInputType() == 144)) {
                hideInput(true);
            }
        }
    }


    /**
     * The parameter shadows the dialog field, so the key listener goes on the passed dialog,
     * replacing any key listener already set on it.
     */
    public void onClickBackPressed(Dialog dialog) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 1497, new Class[]{Dialog.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() { // 返回键
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 1498, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // Only the down event is handled; the matching up event and every other key fall
                // through and return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 屏蔽返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        UIManager.getInstance().back();
                        // Returning true consumes the press, so the dialog does not run its own
                        // back handling after UIManager.back().
                        return true;
                    }
                }
                return false;
            }
        });
    }

}
