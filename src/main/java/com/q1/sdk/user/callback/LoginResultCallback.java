/*
 * Login outcome callback: a LoginEntity on success, or a type and message on failure.
 */
package com.q1.sdk.user.callback;

import com.q1.sdk.user.entity.LoginEntity;

// 登录结果回调
public interface LoginResultCallback {
    void onLoginSuccess(LoginEntity loginVo);
    void onFailure(int type, String msg);
}
