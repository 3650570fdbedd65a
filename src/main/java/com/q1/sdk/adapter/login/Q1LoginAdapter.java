/*
 * Forwards each ILoginAdapter call to the IUser plugin that UserManager returns for key 1, adding
 * no logic of its own. The plugin is fetched once, when the adapter is created, and getUser
 * returns that same instance. Login is the only call that hands over a callback, so login results
 * flow back through Q1LoginCallbackImpl and not through a return value.
 */
package com.q1.sdk.adapter.login;

import android.app.Activity;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.adapter.ILoginAdapter;
import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.plugin.callback.login.Q1LoginCallbackImpl;
import com.q1.sdk.plugin.interf.IUser;
import com.q1.sdk.plugin.manager.UserManager;

/**
 * 内部类Q1LoginAdapter类用于处理q13登陆适配
 *
 */
public class Q1LoginAdapter implements ILoginAdapter {

    /**
     * One callback instance is shared by every login made through this adapter.
     */
    private Q1LoginCallbackImpl mQ1LoginCallbackImpl = new Q1LoginCallbackImpl();
    /**
     * Set only at construction; a plugin registered with UserManager afterwards is not seen here.
     */
    private IUser q1User = UserManager.getInstance().getPlugin(1);


    /**
     * The activity argument is not used; the plugin receives whatever Q1ContextWrapper reports as
     * the top activity at the time of the call.
     */
    @Override
    public void login(Activity activity) {
        q1User.login(Q1ContextWrapper.getTopActivity(), mQ1LoginCallbackImpl);
    }

    @Override
    public void switchAccount() {
        q1User.switchAccount();
    }

    @Override
    public void logout(LogoutType type) {
        q1User.logout(type);
    }

    @Override
    public void exit() {
        q1User.exit();
    }

    @Override
    public void authentication() {
        q1User.authentication();
    }

    @Override
    public void queryAntiAddiction() {
        q1User.queryAntiAddiction();
    }

    @Override
    public IUser getUser() {
        return this.q1User;
    }

    @Override
    public boolean isSupport(String methodName) {
        return q1User.isSupport(methodName);
    }

    @Override
    public void postGiftCode(String code){
        q1User.postGiftCode(code);
    }

    @Override
    public void register() {
        q1User.register();
    }

    @Override
    public void showAddictionTip() {
        q1User.showAddictionTip();
    }

    @Override
    public void visitorUpgrade() {
        q1User.visitorUpgrade();
    }

    @Override
    public void showUserCenter() {
        q1User.showUserCenter();
    }

    @Override
    public void showRedPacket() {
        q1User.showRedPacket();
    }

    @Override
    public void showProtocol() {
        q1User.showProtocol();
    }

    @Override
    public int getRealNameStatus() {
        return q1User.getRealNameStatus();
    }

    @Override
    public int getIdAuth() {
        return q1User.getIdAuth();
    }

    @Override
    public boolean isVisitor() {
        return q1User.isVisitor();
    }

}
