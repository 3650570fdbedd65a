/*
 * The account operations an ILoginAdapter drives; PluginManager reaches them through the adapter,
 * except logout() without a type, which it calls on adapter.getUser() directly.
 */
package com.q1.sdk.plugin.interf;

import android.app.Activity;

import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.plugin.callback.login.IBaseLoginCallback;

/**
 * Account plugin (Q1User, or DefaultUser when none is registered), looked up in UserManager by
 * getPluginType().
 */
public interface IUser {

    int getPluginType();

    void login(Activity activity, IBaseLoginCallback callback);

    void logout();

    void logout(LogoutType type);

    void switchAccount();

    void register();

    void exit();

    void authentication();

    /**
     * queryAntiAddiction, postGiftCode and showProtocol have no counterpart in PluginManager.
     */
    void queryAntiAddiction();

    void postGiftCode(String code);

    void showAddictionTip();

    void showProtocol();

    void showRedPacket();

    void showUserCenter();

    void visitorUpgrade();

    boolean isSupport(String methodName);

    boolean isVisitor();

    int getIdAuth();

    int getRealNameStatus();
}
