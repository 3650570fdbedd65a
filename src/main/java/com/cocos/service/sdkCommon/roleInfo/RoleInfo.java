/*
 * Holds a player's role data as string fields, built by fromJSONString from JSON text or through
 * setters; SDKClass.reportRoleInfo keeps the latest instance. Several JSON keys differ from the
 * field names, and roleOldName, ip and exMsg are never read from JSON, so they stay null unless
 * set directly. As in PayReq, one missing key makes the parser return null.
 */
package com.cocos.service.sdkCommon.roleInfo;

import org.json.JSONObject;

public class RoleInfo {

    /**
     * Filled from the JSON key reportType.
     */
    private String eventType; //数据类型
    /**
     * Filled from the JSON key userId.
     */
    private String uid; //玩家id
    private String sdkUid; //玩家id
    private String roleLevel; // 角色等级
    private String roleId; // 角色id
    private String roleName; // 角色名称
    private String roleOldName; // 修改角色名称之前的角色名称
    private String serverId; //区服id
    private String serverName; //区服名称
    private String diamond; //拥有钻石
    /**
     * Accessed through getTotalCharge and setTotalCharge and filled from the JSON key chargeMoney.
     */
    private String charge; //角色累计充值数
    private String roleCreateTime; // 角色创建时间
    /**
     * Filled from the JSON key vip.
     */
    private String vipLevel; // vip 等级
    /**
     * Filled from the JSON key nationName.
     */
    private String partyName; // 帮派名称
    /**
     * Filled from the JSON key power.
     */
    private String fightValue; // 角色战力
    private String ip; // ip地址
    private String exMsg; // 扩展字段

    /**
     * Reads fourteen keys with getString in a fixed order; the first absent key throws and the
     * catch returns null. For example, text with every key except power fills twelve fields,
     * throws at power and returns null, so callers must check for null.
     */
    public static RoleInfo fromJSONString(String args) {

        RoleInfo roleInfo = null;
        try {
            // Text that is not a JSON object throws here, before any RoleInfo is created.
            JSONObject jsonObject = new JSONObject(args);
            roleInfo = new RoleInfo();
            roleInfo.setEventType(jsonObject.getString("reportType"));
            roleInfo.setUid(jsonObject.getString("userId"));
            roleInfo.setSdkUid(jsonObject.getString("sdkUid"));
            roleInfo.setRoleLevel(jsonObject.getString("roleLevel"));
            roleInfo.setRoleId(jsonObject.getString("roleId"));
            roleInfo.setRoleName(jsonObject.getString("roleName"));
            roleInfo.setServerId(jsonObject.getString("serverId"));
            roleInfo.setServerName(jsonObject.getString("serverName"));
            roleInfo.setDiamond(jsonObject.getString("diamond"));
            roleInfo.setTotalCharge(jsonObject.getString("chargeMoney"));
            roleInfo.setRoleCreateTime(jsonObject.getString("roleCreateTime"));
            roleInfo.setVipLevel(jsonObject.getString("vip"));
            roleInfo.setFightValue(jsonObject.getString("power"));
            roleInfo.setPartyName(jsonObject.getString("nationName"));
        }
        catch (Exception e) {
            e.printStackTrace();
            // Drops the partly filled object so no caller sees a half-parsed role.
            roleInfo = null;

        }
        return roleInfo;
    }


    public String getDiamond() {
        return diamond;
    }

    public String getEventType() {
        return eventType;
    }

    public String getExMsg() {
        return exMsg;
    }

    public String getFightValue() {
        return fightValue;
    }

    public String getIp() {
        return ip;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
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

    public String getRoleOldName() {
        return roleOldName;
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

    public String getTotalCharge() {
        return charge;
    }

    public String getUid() {
        return uid;
    }

    public String getVipLevel(){
        return vipLevel;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setExMsg(String exMsg) {
        this.exMsg = exMsg;
    }

    public void setFightValue(String fightValue) {
        this.fightValue = fightValue;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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

    public void setRoleOldName(String roleOldName) {
        this.roleOldName = roleOldName;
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

    public void setTotalCharge(String charge) {
        this.charge = charge;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Includes every field except sdkUid.
     */
    @Override
    public String toString() {
        return "RoleInfo{" +
                "eventType='" + eventType + '\'' +
                ", uid='" + uid + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleOldName='" + roleOldName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", diamond='" + diamond + '\'' +
                ", charge='" + charge + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", fightValue='" + fightValue + '\'' +
                ", partyName='" + partyName + '\'' +
                ", ip='" + ip + '\'' +
                ", exMsg='" + exMsg + '\'' +
                '}';
    }
}
