/*
 * Holds one eagerly built shared instance; its single action, run after a visitor upgrade, asks
 * the user-center float manager to refresh.
 */
package com.q1.sdk.user.core;

import com.q1.sdk.user.ui.fragment.UserCenterFloatManager;

/**
 * 游客升级流程
 */
public class VisitorUpgradeManager {
    private static final VisitorUpgradeManager INSTANCE = new VisitorUpgradeManager();

    public static VisitorUpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 升级后的登录已完成：已打开的用户中心按新的账号状态重建。
     */
    public void onUpgradeSuccess() {
        UserCenterFloatManager.getInstance().refresh();
    }
}
