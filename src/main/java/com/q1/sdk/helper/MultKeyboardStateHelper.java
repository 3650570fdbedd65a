/*
 * Keeps one shared instance that tracks two keyboard states, the system one and the auth one, and
 * reports the keyboard hidden only when both are hidden. Callers update each state through its
 * setter and read the combined answer from isKeyboardHide.
 */
package com.q1.sdk.helper;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 多场景键盘状态处理类，获取键盘状态
 */
public class MultKeyboardStateHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static MultKeyboardStateHelper mKeyboardStateHelper;
    //键盘处于隐藏状态
    public static final int KEYBOARD_HIDE_STATE = 0;
    //键盘打开状态
    public static final int KEYBOARD_SHOW_STATE = 1;
    //系统键盘状态
    private int sysKeyboardState = KEYBOARD_HIDE_STATE;
    //auth键盘状态
    private int authKeyboardState = KEYBOARD_HIDE_STATE;

    public static MultKeyboardStateHelper getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2986, new Class[0], MultKeyboardStateHelper.class);
        if (patchResult.isSupported) {
            return (MultKeyboardStateHelper) patchResult.result;
        }
        // The null check is repeated inside the lock so two threads racing here still create only
        // one instance.
        if (mKeyboardStateHelper == null) {
            synchronized (MultKeyboardStateHelper.class) {
                if (mKeyboardStateHelper == null) {
                    mKeyboardStateHelper = new MultKeyboardStateHelper();
                }
            }
        }
        return mKeyboardStateHelper;
    }

    public boolean isKeyboardHide() {
        // With each state 0 or 1 the sum is 0 only when both are 0: system 1 and auth 0 give 1, so
        // not hidden.
        return sysKeyboardState + authKeyboardState == KEYBOARD_HIDE_STATE;
    }

    public void setSysKeyboardState(int sysKeyboardState) {
        this.sysKeyboardState = sysKeyboardState;
    }

    public void setAuthKeyboardState(int authKeyboardState) {
        this.authKeyboardState = authKeyboardState;
    }

}
