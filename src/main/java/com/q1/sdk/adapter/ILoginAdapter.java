/*
 * Declares the account operations the facade forwards to a plugin. Only login takes an Activity;
 * the rest take nothing or a single simple value.
 */
package com.q1.sdk.adapter;

import android.app.Activity;

import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.plugin.interf.IUser;

/**
 * Joins the facade's account calls to an IUser plugin (Q1LoginAdapter, ChannelLoginAdapter).
 */
public interface ILoginAdapter {

    void login(Activity activity);

    void switchAccount();

    void logout(LogoutType type);

    void exit();

    void authentication();

    void queryAntiAddiction();

    IUser getUser();

    boolean isSupport(String methodName);

    void postGiftCode(String code);

    void register();

    void showAddictionTip();

    void visitorUpgrade();

    void showUserCenter();

    void showRedPacket();

    void showProtocol();

    int getRealNameStatus();

    int getIdAuth();

    boolean isVisitor();
}
