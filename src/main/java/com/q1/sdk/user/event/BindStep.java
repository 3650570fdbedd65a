/*
 * Lists the three steps of the phone-binding flow, declared in this order.
 */
package com.q1.sdk.user.event;

import robust.ChangeQuickRedirect;

/**
 * 绑定手机步骤
 *
 */
public enum BindStep {
    /**
     * 绑定手机号
     */
    BIND_PHONE,

    /**
     * 设置密码
     */
    SET_PWD,


    /**
     * 实名认证
     */
    AUTH;

    public static ChangeQuickRedirect changeQuickRedirect;
}
