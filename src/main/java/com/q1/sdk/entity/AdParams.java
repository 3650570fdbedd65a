/*
 * Holds product, order, amount, role and login/register outcome values as public fields that
 * callers fill directly; toString is the only method.
 */
package com.q1.sdk.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class AdParams {
    /**
     * Token handed to PatchProxy by toString; a handled result there replaces the built string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 商品ID
     */
    public String productId;

    /**
     * 商品名称
     */
    public String productName;

    /**
     * 商品描述
     */
    public String productDesc;

    /**
     * 支付订单号
     */
    public String orderId;

    /**
     * 支付金额
     */
    public double payNum;

    /**
     * 订单号
     */
    public String sdkOrderId;

    /**
     * sdk登录用户ID
     */
    public String userId;

    /**
     * 支付时角色等级
     */
    public int level;

    /**
     * 支付时角色名字
     */
    public String roleName;

    /**
     * 渠道游戏用户编号
     */
    public String roleId;

    /**
     * 角色最后登录时间
     */
    public int gameRoleLastLoginTime;

    /**
     * 是否登录成功
     */
    public boolean loginResult;

    /**
     * 是否注册成功
     */
    public boolean registerResult;

    @Override
    public String toString() {
        Object[] args = new Object[0];
        PatchProxyResult patchResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 2949, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Lists the fields in an order that differs from their declaration order. payNum prints in
        // Java's default double form, so 6 becomes 6.0, and unset strings print as null.
        return "AdParams{" +
                "payNum=" + payNum +
                ", loginResult=" + loginResult +
                ", registerResult=" + registerResult +
                ", sdkOrderId='" + sdkOrderId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", level=" + level +
                ", roleName='" + roleName + '\'' +
                ", userId='" + userId + '\'' +
                ", gameRoleLastLoginTime=" + gameRoleLastLoginTime +
                ", roleId='" + roleId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                '}';
    }
}
