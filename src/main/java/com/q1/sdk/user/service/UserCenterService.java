package com.q1.sdk.user.service;

import com.q1.sdk.user.listener.LoginResultCallback;

/**
 * Supplied by ServiceFactory.getUserCenterService as a shared UserCenterServiceImpl.
 */
public interface UserCenterService {

    /**
     * 获取用户中心页面类型
     *
     * @return 页面类型
     */
    int getPageType();

    /**
     * 获取悬浮球百分比
     */
    double getPercentage(int pageType);

    /**
     * 服务是否可用
     *
     * @return true 可用
     */
    boolean isReady();

    /**
     * 获取悬浮球方案菜单
     */
    void fetchHostMenu(LoginResultCallback<String> callback);
}
