/*
 * Forwards each ILoginAdapter call to the IUser plugin that UserManager returns for key 2, adding
 * no logic of its own. The plugin is fetched once, when the adapter is created, and every later
 * call, including getUser, goes to that same instance. Login is the only call that hands over a
 * callback, so login results reach the SDK through ChannelLoginCallbackImpl and not through a
 * return value.
 */
package com.q1.sdk.adapter.login;

import android.app.Activity;

import com.q1.sdk.adapter.ILoginAdapter;
import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.plugin.callback.login.ChannelLoginCallbackImpl;
import com.q1.sdk.plugin.interf.IUser;
import com.q1.sdk.plugin.manager.UserManager;

/**
 * 内部类ChannelLoginAdapter类用于处理渠道登录适配
 *
 */
public class ChannelLoginAdapter implements ILoginAdapter {
    /**
     * One callback instance is shared by every login made through this adapter.
     */
    private ChannelLoginCallbackImpl mIQ1LoginCallback = new ChannelLoginCallbackImpl();
    /**
     * Set only at construction, so a plugin registered with UserManager afterwards is not picked
     * up by this adapter.
     */
    private IUser channelUser = UserManager.getInstance().getPlugin(2);

    @Override
    public void login(Activity activity) {
        // The caller's activity is passed straight through, unlike the Q1 adapter, which uses the
        // top activity.
        channelUser.login(activity, mIQ1LoginCallback);
    }

    @Override
    public void switchAccount() {
        channelUser.switchAccount();
    }

    @Override
    public void logout(LogoutType type) {
        channelUser.logout(type);
    }

    @Override
    public void exit() {
        channelUser.exit();
    }

    @Override
    public void authentication() {
        channelUser.authentication();
    }

    @Override
    public void queryAntiAddiction() {
        channelUser.queryAntiAddiction();
    }

    @Override
    public IUser getUser() {
        return this.channelUser;
    }

    /**
     * The answer comes entirely from the plugin; the adapter keeps no list of its own.
     */
    @Override
    public boolean isSupport(String methodName) {
        return channelUser.isSupport(methodName);
    }

    @Override
    public void postGiftCode(String code){
        channelUser.postGiftCode(code);
    }

    @Override
    public void register() {
        channelUser.register();
    }

    @Override
    public void showAddictionTip() {
        channelUser.showAddictionTip();
    }

    @Override
    public void visitorUpgrade() {
        channelUser.visitorUpgrade();
    }

    @Override
    public void showUserCenter() {
        channelUser.showUserCenter();
    }

    @Override
    public void showRedPacket() {
        channelUser.showRedPacket();
    }

    @Override
    public void showProtocol() {
        channelUser.showProtocol();
    }

    @Override
    public int getRealNameStatus() {
        return channelUser.getRealNameStatus();
    }

    @Override
    public int getIdAuth() {
        return channelUser.getIdAuth();
    }

    @Override
    public boolean isVisitor() {
        return channelUser.isVisitor();
    }
}
