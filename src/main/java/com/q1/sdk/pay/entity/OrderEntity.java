/*
 * Holds a create-order reply: a code, a message, an order id, the payable amount as an int, a url
 * and a sign string, with plain getters and setters and no checks. Its toString goes through
 * PatchProxy.proxy first.
 */
package com.q1.sdk.pay.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 下单接口实体类
 */
public class OrderEntity {
    /**
     * Static redirect slot, read only by toString.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String message;
    private String url;
    private String orderid;   //订单号
    /**
     * An int here, unlike AliPayTipsEntity, which keeps its code as a String.
     */
    private int code;
    /**
     * An int, so a missing value reads as 0.
     */
    private int amount;   //应付
    private String sign;

    public int getAmount() {
        return amount;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getSign() {
        return sign;
    }

    public String getUrl() {
        return url;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // When the result's flag isSupported is set, its value result is returned; otherwise every field is
        // listed.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 74, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return "OrderEntity{" +
                "code='" + code + '\'' +
                ", orderid='" + orderid + '\'' +
                ", url='" + url + '\'' +
                ", message='" + message + '\'' +
                ", amount=" + amount +
                ", sign='" + sign + '\'' +
                '}';
    }
}
