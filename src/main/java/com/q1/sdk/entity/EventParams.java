/*
 * Carries the parameters of one tracked event, covering user, server, role, payment, online-time
 * and third-party SDK values, and is built through the nested Builder. build() fills the core
 * values plus loginId, while thirdBuild() fills the core values plus the third-party ones and
 * leaves loginId null, so the build method chosen decides which group survives. After building,
 * every field can still be changed through setters. equalsAction matches the action name without
 * regard to case, and buildThirdMap exports only the third-party group into a new map keyed by
 * ActionConstants names.
 */
package com.q1.sdk.entity;

import android.text.TextUtils;

import com.q1.sdk.common.constants.ActionConstants;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Has no public constructor; instances come only from Builder.build or Builder.thirdBuild and stay
 * mutable afterwards through the setters.
 */
public class EventParams {
    /**
     * Methods below consult PatchProxy with this token first. A handled result replaces the
     * whole method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String userId;
    /**
     * serverId, roleLevel, vipLevel and totalRevenue are primitive ints and read 0 when the
     * builder never sets them.
     */
    private int serverId;
    private String serverName;
    private int roleLevel;
    private int vipLevel;
    private int totalRevenue;
    private String roleId;
    private String roleName;
    private String gameUserId;

    /**
     * Amount is kept as a String, so no number format is checked or applied here.
     */
    private String amount;
    private String payCurrencyType;
    private String orderNo;
    private String extra;

    /**
     * Boxed Long, so it is null when never set, unlike roleCreateTime and roleLevelTime, which
     * default to 0.
     */
    private Long gameOnlineTime;
    private Long appOnLineTime;

    private String loginId;
    // 第三方sdk事件参数
    private String thirdsdkName; // 第三方sdk名称
    private String msg;          // 返回信息
    private String thirdAppId;
    private String thirdAppName;
    private String thirdAppSecret;
    private String userUniqueId;
    private String thirdAppPayNum;
    private String thirdAppRandomPayNum;
    private String thirdAppRoleName;
    /**
     * This level and the two flags below default to 0 and false, and buildThirdMap still exports
     * those defaults.
     */
    private int thirdAppLevel;
    private boolean thirdAppLoginSuccess;
    private boolean thirdAppRegisterSuccess;


    private long roleCreateTime;

    private long roleLevelTime;

    /**
     * Compared by equalsAction; setAction can change it after building.
     */
    private String action;

    /**
     * Used by build(); it takes loginId but no third-party values, so those fields stay null, 0 or
     * false.
     */
    private EventParams(String userId, int serverId, String serverName, int totalRevenue, String roleId, String gameUserId, String roleName, int roleLevel, int vipLevel, String action, String extra, String amount, String payCurrencyType, String orderNo, Long appOnLineTime, Long gameOnlineTime, String loginId, long roleCreateTime, long roleLevelTime) {
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.totalRevenue = totalRevenue;
        this.roleId = roleId;
        this.gameUserId = gameUserId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.action = action;
        this.extra = extra;
        this.amount = amount;
        this.payCurrencyType = payCurrencyType;
        this.orderNo = orderNo;
        this.appOnLineTime = appOnLineTime;
        this.gameOnlineTime = gameOnlineTime;
        this.loginId = loginId;
        this.roleCreateTime = roleCreateTime;
        this.roleLevelTime = roleLevelTime;
    }

    /**
     * Used by thirdBuild(), and has no loginId parameter, so loginId stays null. Most parameters
     * are Strings, so the argument order in thirdBuild must match this list position by position;
     * a swap still compiles and puts a value in the wrong field.
     */
    private EventParams(String userId, int serverId, String serverName, int totalRevenue, String roleId, String gameUserId, String roleName, int roleLevel, int vipLevel, String action, String extra, String amount, String payCurrencyType, String orderNo, Long appOnLineTime, Long gameOnlineTime, long roleCreateTime, long roleLevelTime, String thirdsdkName, String thirdAppId, String thirdAppName, String thirdAppSecret, String msg, String userUniqueId, String thirdAppPayNum, String thirdAppRandomPayNum, boolean thirdAppLoginSuccess, boolean thirdAppRegisterSuccess, int thirdAppLevel, String thirdAppRoleName) {
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.totalRevenue = totalRevenue;
        this.roleId = roleId;
        this.gameUserId = gameUserId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.action = action;
        this.extra = extra;
        this.amount = amount;
        this.payCurrencyType = payCurrencyType;
        this.orderNo = orderNo;
        this.appOnLineTime = appOnLineTime;
        this.gameOnlineTime = gameOnlineTime;
        this.thirdsdkName = thirdsdkName;
        this.thirdAppId = thirdAppId;
        this.thirdAppName = thirdAppName;
        this.thirdAppSecret = thirdAppSecret;
        this.msg = msg;
        this.userUniqueId = userUniqueId;
        this.thirdAppPayNum = thirdAppPayNum;
        this.thirdAppLoginSuccess = thirdAppLoginSuccess;
        this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
        this.thirdAppLevel = thirdAppLevel;
        this.thirdAppRoleName = thirdAppRoleName;
        this.thirdAppRandomPayNum = thirdAppRandomPayNum;
        this.roleCreateTime = roleCreateTime;
        this.roleLevelTime = roleLevelTime;
    }

    public boolean equalsAction(String action) {
        Object[] args = new Object[]{action};
        // If the patch handles the call, its Boolean is unboxed and returned, and the checks below
        // never run.
        PatchProxyResult patchResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 2951, new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        // Returns false when either action is null or empty, so two empty actions never match.
        if (TextUtils.isEmpty(this.action) || TextUtils.isEmpty(action)) {
            return false;
        }
        // Example: a stored "Login" and the argument "LOGIN" both become "login" and match.
        // toLowerCase uses the device's default locale.
        if (action.toLowerCase().equals(this.action.toLowerCase()))
            return true;
        return false;
    }

    /**
     * Collects values in fields that start as null, 0 or false. Every setter returns this for
     * chaining and validates nothing. The same builder can be built more than once, and each call
     * gives a new EventParams with the values current at that moment.
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String userId;
        private int serverId;
        private String serverName;
        private int roleLevel;
        private int vipLevel;
        private int totalRevenue;
        private String roleId;
        private String roleName;
        private String gameUserId;
        private String action;
        private String extra;
        private String amount;
        private String payCurrencyType;
        private String orderNo;

        private Long gameOnlineTime;
        private Long appOnLineTime;

        private String loginId;

        private long roleCreateTime;

        private long roleLevelTime;

        // 第三方sdk事件参数
        private String thirdsdkName; // 第三方sdk名称
        private String msg;          // 返回信息
        private String thirdAppId;
        private String thirdAppName;
        private String thirdAppSecret;
        private String userUniqueId;
        private String thirdAppPayNum;
        private String thirdAppRandomPayNum;
        private String thirdAppRoleName;
        private int thirdAppLevel;
        private boolean thirdAppLoginSuccess;
        private boolean thirdAppRegisterSuccess;


        /**
         * Drops any third-party values set on the builder, so only loginId and the core values
         * reach the result.
         */
        public EventParams build() {
            Object[] args = new Object[0];
            PatchProxyResult patchResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 2953, new Class[0], EventParams.class);
            if (patchResult.isSupported) {
                return (EventParams) patchResult.result;
            }
            // The argument order must line up with the first constructor. Adjacent parameters such
            // as roleId, gameUserId and roleName share a type, so a swap would still compile.
            return new EventParams(userId, serverId, serverName, totalRevenue, roleId,
                    gameUserId, roleName, roleLevel, vipLevel,
                    action, extra, amount, payCurrencyType, orderNo,
                    appOnLineTime, gameOnlineTime, loginId, roleCreateTime, roleLevelTime);
        }

        /**
         * Drops loginId; the core values and all twelve third-party values reach the result.
         */
        public EventParams thirdBuild() {
            Object[] args = new Object[0];
            PatchProxyResult patchResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 2952, new Class[0], EventParams.class);
            if (patchResult.isSupported) {
                return (EventParams) patchResult.result;
            }
            return new EventParams(userId, serverId, serverName, totalRevenue, roleId,
                    gameUserId, roleName, roleLevel, vipLevel,
                    action, extra, amount, payCurrencyType, orderNo,
                    appOnLineTime, gameOnlineTime, roleCreateTime, roleLevelTime,
                    thirdsdkName, thirdAppId, thirdAppName, thirdAppSecret, msg, userUniqueId, thirdAppPayNum,
                    thirdAppRandomPayNum, thirdAppLoginSuccess, thirdAppRegisterSuccess, thirdAppLevel, thirdAppRoleName);
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder serverId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder vipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder totalRevenue(int totalRevenue) {
            this.totalRevenue = totalRevenue;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder gameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder payCurrencyType(String payCurrencyType) {
            this.payCurrencyType = payCurrencyType;
            return this;
        }

        /**
         * Null is accepted and reaches EventParams unchanged.
         */
        public Builder gameOnlineTime(Long gameOnlineTime) {
            this.gameOnlineTime = gameOnlineTime;
            return this;
        }

        public Builder appOnLineTime(Long appOnLineTime) {
            this.appOnLineTime = appOnLineTime;
            return this;
        }

        public Builder loginId(String loginId) {
            this.loginId = loginId;
            return this;
        }

        public Builder thirdSdkName(String thirdsdkName) {
            this.thirdsdkName = thirdsdkName;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder thirdAppId(String thirdAppId) {
            this.thirdAppId = thirdAppId;
            return this;
        }

        public Builder thirdAppName(String thirdAppName) {
            this.thirdAppName = thirdAppName;
            return this;
        }

        public Builder thirdAppSecret(String thirdAppSecret) {
            this.thirdAppSecret = thirdAppSecret;
            return this;
        }

        public Builder userUniqueId(String userUniqueId) {
            this.userUniqueId = userUniqueId;
            return this;
        }

        public Builder thirdAppPayNum(String thirdAppPayNum) {
            this.thirdAppPayNum = thirdAppPayNum;
            return this;
        }

        public Builder thirdAppLoginSuccess(boolean thirdAppLoginSuccess) {
            this.thirdAppLoginSuccess = thirdAppLoginSuccess;
            return this;
        }

        public Builder thirdAppRegisterSuccess(boolean thirdAppRegisterSuccess) {
            this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
            return this;
        }

        public Builder thirdAppLevel(int thirdAppLevel) {
            this.thirdAppLevel = thirdAppLevel;
            return this;
        }

        public Builder thirdAppRoleName(String thirdAppRoleName) {
            this.thirdAppRoleName = thirdAppRoleName;
            return this;
        }

        public Builder thirdAppRandomPayNum(String thirdAppRandomPayNum) {
            this.thirdAppRandomPayNum = thirdAppRandomPayNum;
            return this;
        }

        /**
         * Primitive, so an unset value reaches EventParams as 0 rather than null.
         */
        public Builder roleCreateTime(long roleCreateTime) {
            this.roleCreateTime = roleCreateTime;
            return this;
        }

        public Builder roleLevelTime(long roleLevelTime) {
            this.roleLevelTime = roleLevelTime;
            return this;
        }

    }

    public String getUserId() {
        return userId;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getTotalRevenue() {
        return totalRevenue;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getAction() {
        return action;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Setters change an already built object in place, and no copy is made.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setTotalRevenue(int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayCurrencyType() {
        return payCurrencyType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * May return null; unboxing the result to long without a check throws NullPointerException.
     */
    public Long getGameOnlineTime() {
        return gameOnlineTime;
    }

    public Long getAppOnLineTime() {
        return appOnLineTime;
    }

    /**
     * Null on objects made by thirdBuild, since that path never sets it.
     */
    public String getLoginId() {
        return loginId;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public long getRoleLevelTime() {
        return roleLevelTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayCurrencyType(String payCurrencyType) {
        this.payCurrencyType = payCurrencyType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setGameOnlineTime(Long gameOnlineTime) {
        this.gameOnlineTime = gameOnlineTime;
    }

    public void setAppOnLineTime(Long appOnLineTime) {
        this.appOnLineTime = appOnLineTime;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelTime(long roleLevelTime) {
        this.roleLevelTime = roleLevelTime;
    }

    /**
     * These third-party getters return null, 0 or false on objects made by build(), unless the
     * setters below were called afterwards.
     */
    public String getThirdsdkName() {
        return thirdsdkName;
    }

    public String getMsg() {
        return msg;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public String getThirdAppName() {
        return thirdAppName;
    }

    public String getThirdAppSecret() {
        return thirdAppSecret;
    }

    public String getUserUniqueId() {
        return userUniqueId;
    }

    public String getThirdAppPayNum() {
        return thirdAppPayNum;
    }

    public boolean isThirdAppLoginSuccess() {
        return thirdAppLoginSuccess;
    }

    public boolean isThirdAppRegisterSuccess() {
        return thirdAppRegisterSuccess;
    }

    public int getThirdAppLevel() {
        return thirdAppLevel;
    }

    public String getThirdAppRoleName() {
        return thirdAppRoleName;
    }

    public String getThirdAppRandomPayNum() {
        return thirdAppRandomPayNum;
    }

    public void setThirdsdkName(String thirdsdkName) {
        this.thirdsdkName = thirdsdkName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public void setThirdAppName(String thirdAppName) {
        this.thirdAppName = thirdAppName;
    }

    public void setThirdAppSecret(String thirdAppSecret) {
        this.thirdAppSecret = thirdAppSecret;
    }

    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    public void setThirdAppPayNum(String thirdAppPayNum) {
        this.thirdAppPayNum = thirdAppPayNum;
    }

    public void setThirdAppLoginSuccess(boolean thirdAppLoginSuccess) {
        this.thirdAppLoginSuccess = thirdAppLoginSuccess;
    }

    public void setThirdAppRegisterSuccess(boolean thirdAppRegisterSuccess) {
        this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
    }

    public void setThirdAppLevel(int thirdAppLevel) {
        this.thirdAppLevel = thirdAppLevel;
    }

    public void setThirdAppRoleName(String thirdAppRoleName) {
        this.thirdAppRoleName = thirdAppRoleName;
    }

    public void setThirdAppRandomPayNum(String thirdAppRandomPayNum) {
        this.thirdAppRandomPayNum = thirdAppRandomPayNum;
    }


    /**
     * Builds a new HashMap on each call with one put per third-party field, twelve in all; core
     * fields such as userId or action are not included. Unset strings are stored as null values
     * rather than left out, since HashMap accepts null values.
     */
    public Map<String, Object> buildThirdMap() {
        Object[] args = new Object[0];
        PatchProxyResult patchResult = PatchProxy.proxy(args, this, changeQuickRedirect, false, 2950, new Class[0], Map.class);
        if (patchResult.isSupported) {
            // A handled patch result is returned as is, so its contents come from the patch, not
            // from the puts below.
            return (Map) patchResult.result;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(ActionConstants.Q1_THIRD_SDK_NAME, getThirdsdkName());
        map.put(ActionConstants.Q1_THIRD_MSG, getMsg());

        map.put(ActionConstants.Q1_THIRD_APP_ID, getThirdAppId());
        map.put(ActionConstants.Q1_THIRD_APP_NANE, getThirdAppName());
        map.put(ActionConstants.Q1_THIRD_APP_SECRET, getThirdAppSecret());
        map.put(ActionConstants.Q1_THIRD_USERUNIQUEID, getUserUniqueId());

        // Pay amounts go in as the Strings they were given, without parsing.
        map.put(ActionConstants.Q1_THIRD_PAYNUM, getThirdAppPayNum());
        map.put(ActionConstants.Q1_THIRD_RANDOM_PAYNUM, getThirdAppRandomPayNum());
        map.put(ActionConstants.Q1_THIRD_ROLE_NAME, getThirdAppRoleName());

        // The booleans and the int level are autoboxed, so false and 0 still appear as entries.
        map.put(ActionConstants.Q1_THIRD_LOGIN_SUCCESS, isThirdAppLoginSuccess());
        map.put(ActionConstants.Q1_THIRD_REGISTER_SUCCESS, isThirdAppRegisterSuccess());
        map.put(ActionConstants.Q1_THIRD_LOGIN_LEVEL, getThirdAppLevel());

        return map;
    }
}
