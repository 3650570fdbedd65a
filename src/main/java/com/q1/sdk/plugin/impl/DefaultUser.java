/*
 * Fallback account plugin that UserManager returns when no registered plugin matches the requested
 * type. Action methods only show a toast naming the called method and never invoke any callback.
 * The status queries getIdAuth, getRealNameStatus and isVisitor answer silently with 0 or false,
 * so polling them shows no toasts.
 */
package com.q1.sdk.plugin.impl;

import android.app.Activity;

import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.plugin.callback.login.IBaseLoginCallback;
import com.q1.sdk.plugin.interf.IUser;
import com.q1.sdk.plugin.utils.ToastUtils;

public class DefaultUser implements IUser {
    @Override
    public int getPluginType() {
        ToastUtils.show("调用 [getPluginType] 默认方法，请分包后重试");
        return -1;
    }

    @Override
    public void login(Activity activity, IBaseLoginCallback callback) {
        ToastUtils.show("调用 [login] 默认方法，请分包后重试");
    }

    @Override
    public void logout(LogoutType type) {
        ToastUtils.show("调用 [logout] 默认方法，请分包后重试");
    }

    @Override
    public void switchAccount() {
        ToastUtils.show("调用 [switchAccount] 默认方法，请分包后重试");
    }

    @Override
    public void register() {
        ToastUtils.show("调用 [register] 默认方法，请分包后重试");
    }

    @Override
    public void logout() {
        ToastUtils.show("调用 [logout] 默认方法，请分包后重试");
    }

    @Override
    public int getIdAuth() {
        // Silent zero: no toast here, unlike the action methods.
        return 0;
    }

    @Override
    public int getRealNameStatus() {
        return 0;
    }

    @Override
    public void queryAntiAddiction() {
        ToastUtils.show("调用 [queryAntiAddiction] 默认方法，请分包后重试");
    }

    @Override
    public void showUserCenter() {
        ToastUtils.show("调用 [showUserCenter] 默认方法，请分包后重试");
    }

    @Override
    public void showRedPacket() {
        ToastUtils.show("调用 [showRedPacket] 默认方法，请分包后重试");
    }

    @Override
    public void showProtocol() {
        ToastUtils.show("调用 [showProtocol] 默认方法，请分包后重试");
    }

    @Override
    public void postGiftCode(String code) {
        ToastUtils.show("调用 [postGiftCode] 默认方法，请分包后重试");
    }

    @Override
    public void authentication() {
        ToastUtils.show("调用 [authentication] 默认方法，请分包后重试");
    }

    @Override
    public void showAddictionTip() {
        ToastUtils.show("调用 [showAddictionTip] 默认方法，请分包后重试");
    }

    @Override
    public void exit() {
        ToastUtils.show("调用 [exit] 默认方法，请分包后重试");
    }

    @Override
    public void visitorUpgrade() {
        ToastUtils.show("调用 [visitorUpgrade] 默认方法，请分包后重试");
    }

    @Override
    public boolean isVisitor() {
        // Always false, so callers see the user as not a visitor.
        return false;
    }

    @Override
    public boolean isSupport(String code) {
        // Every code is reported as unsupported, after the toast.
        ToastUtils.show("调用 [isSupport] 默认方法，请分包后重试");
        return false;
    }
}
