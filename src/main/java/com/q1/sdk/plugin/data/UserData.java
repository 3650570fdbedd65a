/*
 * Keeps the signed-in user's info and refresh token in one lazily created process-wide instance.
 * The OrEmpty getters and getRefreshToken turn null or empty values into "", and isSdkLogin builds
 * on getUserIdOrEmpty. getUserInfo behaves differently: when no info is stored, it asks
 * PluginManager to log out and then log in, and it stores a new empty UserInfo. Later calls see
 * that placeholder until setUserInfo replaces it.
 */
package com.q1.sdk.plugin.data;

import android.text.TextUtils;

import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.plugin.PluginManager;
import com.q1.sdk.plugin.utils.SDKLogUtils;

/**
 * sdk 维护的登录用户信息
 *
 */
public class UserData {

    private static UserData sInstance;

    /**
     * 获取单例
     */
    public static UserData getInstance() {
        if (sInstance == null) {
            synchronized (UserData.class) {

                if (sInstance == null) {
                    sInstance = new UserData();
                }
            }
        }
        return sInstance;
    }

    //用户信息
    private UserInfo userInfo;
    //刷新token
    private String refreshToken;


    /**
     * 清空用户信息
     **/
    public void clearUserInfo() {
        // Only the user info is dropped. The refresh token stays until setRefreshToken overwrites
        // it.
        if (userInfo != null) {
            userInfo = null;
        }
    }

    /**
     * 获取刷新token
     */
    public String getRefreshToken() {
        return TextUtils.isEmpty(refreshToken) ? "" : refreshToken;
    }

    /**
     * 获取用户会话
     */
    public String getSessionOrEmpty() {
        if (userInfo == null) {
            return "";
        }
        String session = userInfo.getSession();
        return TextUtils.isEmpty(session) ? "" : session;
    }


    /**
     * 获取用户id
     **/
    public String getUserId() {
        // Goes through getUserInfo, so with no stored user this starts the logout and login
        // requests instead of returning an empty id.
        return getUserInfo().getUserId();
    }


    /**
     * 获取用户id
     */
    public String getUserIdOrEmpty() {

        if (userInfo == null) {
            SDKLogUtils.i("getUserIdOrEmpty failed, userInfo is null.");
            return "";
        }

        String userId = userInfo.getUserId();
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        // The logout and login requests run before the placeholder is stored. Because the
        // placeholder makes userInfo non-null, only the first call without a stored user triggers
        // them.
        if (userInfo == null) {
            SDKLogUtils.i("getUserInfo failed, userInfo is null.");
            PluginManager.sharedInstance().logout();
            PluginManager.sharedInstance().login();
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * 获取用户名
     */
    public String getUserNameOrEmpty() {
        if (userInfo == null) {
            SDKLogUtils.i("getUserNameOrEmpty failed, userInfo is null.");
            return "";
        }


        String userName = userInfo.getUserName();
        return TextUtils.isEmpty(userName) ? "" : userName;
    }


    /**
     * 判断sdk是否登录
     **/
    public boolean isSdkLogin() {
        // True only when stored info exists and its id is non-empty. Example: null info gives ""
        // and so false.
        return (!TextUtils.isEmpty(getUserIdOrEmpty()));
    }

    /**
     * 设置接口返回的刷新token
     */
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * 保存用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        // Null is ignored, so this setter cannot clear the user. Only clearUserInfo does that.
        if (userInfo == null) {
            SDKLogUtils.i("setUserInfo failed, userInfo is null.");
            return;
        }
        this.userInfo = userInfo;
    }
}
