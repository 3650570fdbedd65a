package com.q1.sdk.user.service;

import com.q1.sdk.user.listener.LoginResultCallback;

/**
 * Supplied by ServiceFactory.getExtraService as a shared UserCenterServiceImpl.
 */
public interface ExtraService {

    /**
     * 获取当前登录类型
     *
     * @return 登录类型
     */
    int getLoginType();

    /**
     * 获取汇率
     */
    double getRate(int extraTime);

    /**
     * 服务是否可用
     *
     * @return true 可用
     */
    boolean isReady();

    /**
     * 绑定账户
     */
    void bindAccount(LoginResultCallback<String> accountCallback);
}
