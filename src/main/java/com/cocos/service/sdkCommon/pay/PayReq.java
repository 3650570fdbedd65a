/*
 * Holds a payment request as plain string fields, filled through setters or by fromJSONString from
 * JSON text. Parsing is all-or-nothing: every expected key must be present or the result is null.
 */
package com.cocos.service.sdkCommon.pay;

import org.json.JSONObject;

public class PayReq {

    private String productId; //产品ID
    /**
     * Price kept as text, read from the JSON key price; nothing here converts it to a number.
     */
    private String nPrice; //价格
    private String productName; //产品名称
    private String productDesc; //产品描述
    private String orderId; //订单id
    private String serverId; //区服id
    private String serverName; //区服名称
    private String roleId; // 角色id
    private String roleName; // 角色名称
    private String roleLevel; // 角色等级
    /**
     * Filled from the JSON key ext.
     */
    private String extraInfo; // 支付附加信息
    private String sign;
    private String userId;
    private String sdkUid;
    private String vipLv;
    /**
     * fromJSONString never sets this, so it stays null unless setNotifyUrl is called.
     */
    private String notifyUrl;


    /**
     * Reads fifteen keys with getString, which throws when a key is absent, and the catch then
     * makes the whole result null. For example, text holding every key but sign fills thirteen
     * fields, throws at sign and returns null, so callers must check for null.
     */
    public static PayReq fromJSONString(String args) {

        PayReq payReq = null;
        try {
            // Text that is not a JSON object throws here, before any PayReq exists.
            JSONObject jsonObject = new JSONObject(args);
            payReq = new PayReq();
            payReq.setProductId(jsonObject.getString("productId"));
            payReq.setnPrice(jsonObject.getString("price"));
            payReq.setProductName(jsonObject.getString("productName"));
            payReq.setProductDesc(jsonObject.getString("productDesc"));
            payReq.setOrderId(jsonObject.getString("orderId"));
            payReq.setServerId(jsonObject.getString("serverId"));
            payReq.setServerName(jsonObject.getString("serverName"));
            payReq.setUserId(jsonObject.getString("userId"));
            payReq.setSdkUid(jsonObject.getString("sdkUid"));
            payReq.setRoleId(jsonObject.getString("roleId"));
            payReq.setRoleName(jsonObject.getString("roleName"));
            payReq.setRoleLevel(jsonObject.getString("roleLevel"));
            payReq.setExtraInfo(jsonObject.getString("ext"));
            payReq.setSign(jsonObject.getString("sign"));
            // The JSON key is vipLevel while the field is vipLv.
            payReq.setVipLv(jsonObject.getString("vipLevel"));
        }
        catch (Exception e) {
            e.printStackTrace();
            // Drops the partly filled object so a caller never receives a request with only some
            // fields set.
            payReq = null;

        }
        return payReq;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSign() {
        return sign;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipLv() {
        return vipLv;
    }

    public String getnPrice() {
        return nPrice;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSdkUid(String sdkUid) {
        this.sdkUid = sdkUid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipLv(String vipLv) {
        this.vipLv = vipLv;
    }

    public void setnPrice(String nPrice) {
        this.nPrice = nPrice;
    }

    /**
     * Lists every field except userId and sdkUid.
     */
    @Override
    public String toString() {
        return "PayReq{" +
                "productId='" + productId + '\'' +
                ", nPrice='" + nPrice + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", orderId='" + orderId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", sign='" + sign + '\'' +
                ", vipLv='" + vipLv + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                '}';
    }
}
