/*
 * Collects the parameters of a third-party SDK report, meaning app identity, user and role
 * details, payment amounts, order numbers and success flags, and flattens them into a key-value
 * map. Values go in through the nested ThirdReportParamsBuilder, whose build() copies all fifteen
 * fields into a fresh object; toMap() then writes each field under its ActionConstants key. The
 * two order ids are public fields on both classes, so they can also be assigned directly.
 * Patch-proxy hooks on toMap, aThirdReportParams and build may return a substitute result first.
 */
package com.q1.sdk.common.report.data;

import com.q1.sdk.common.constants.ActionConstants;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ThirdReportParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike the other fields, these two are public and also have getters, so either route reads
     * the same value.
     */
    public String orderId;
    public String sdkOrderId;
    //渠道名称
    private String thirdSdkName;
    //appID
    private String thirdAppId;
    //app渠道名称
    private String thirdAppName;
    //app secret
    private String thirdAppSecret;
    //角色用户唯一ID
    private String userUniqueId;
    //角色充值金额
    private String thirdAppPayNum;
    //角色随机充值金额
    private String thirdAppRandomPayNum;
    //角色名
    private String thirdAppRoleName;
    //角色ID
    private String thirdAppRoleId;
    //角色注册是否成功
    private boolean thirdAppRegisterSuccess;
    //角色登录是否成功
    private boolean thirdAppLoginSuccess;
    //角色等级
    private int thirdAppLevel;
    //其他参数集合
    private String msg;

    /**
     * Builds a new HashMap on each call, so the caller may change it without affecting this
     * object. It makes fifteen puts; the map ends with fifteen entries only if the ActionConstants
     * keys are distinct, because a repeated key keeps the later value.
     */
    public Map<String, Object> toMap() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 974,
                new Class[0], Map.class);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        }


        // HashMap accepts null values, so an unset string appears as a key mapped to null rather
        // than being left out, and iteration order does not follow the order of the puts.
        Map<String, Object> params = new HashMap<>();
        params.put(ActionConstants.Q1_THIRD_SDK_NAME, getThirdSdkName());
        params.put(ActionConstants.Q1_THIRD_MSG, getMsg());
        params.put(ActionConstants.Q1_THIRD_APP_ID, getThirdAppId());
        params.put(ActionConstants.Q1_THIRD_APP_NANE, getThirdAppName());
        params.put(ActionConstants.Q1_THIRD_APP_SECRET, getThirdAppSecret());

        params.put(ActionConstants.Q1_THIRD_USERUNIQUEID, getUserUniqueId());

        // Both amounts are kept as strings and go in exactly as given, with no parsing or format
        // check.
        params.put(ActionConstants.Q1_THIRD_PAYNUM, getThirdAppPayNum());
        params.put(ActionConstants.Q1_THIRD_RANDOM_PAYNUM, getThirdAppRandomPayNum());

        params.put(ActionConstants.Q1_THIRD_ROLE_NAME, getThirdAppRoleName());
        params.put(ActionConstants.Q1_THIRD_ROLE_ID, getThirdAppRoleId());

        // The two flags and the level are boxed; if never set they read false, false and 0, the
        // same as an explicit false or zero.
        params.put(ActionConstants.Q1_THIRD_LOGIN_SUCCESS, isThirdAppLoginSuccess());
        params.put(ActionConstants.Q1_THIRD_REGISTER_SUCCESS, isThirdAppRegisterSuccess());

        params.put(ActionConstants.Q1_THIRD_LOGIN_LEVEL, getThirdAppLevel());

        // When the builder never set them, the order numbers map to null.
        params.put(ActionConstants.Q1_THIRD_ORDER_NO, getOrderId());
        params.put(ActionConstants.Q1_THIRD_SDK_ORDER_NO, getSdkOrderId());

        return params;
    }

    /**
     * All getters return the stored value unchanged; a string never set reads as null.
     */
    public boolean isThirdAppRegisterSuccess() {
        return thirdAppRegisterSuccess;
    }

    public boolean isThirdAppLoginSuccess() {
        return thirdAppLoginSuccess;
    }

    public String getThirdAppRandomPayNum() {
        return thirdAppRandomPayNum;
    }

    public String getThirdAppPayNum() {
        return thirdAppPayNum;
    }

    public String getThirdSdkName() {
        return thirdSdkName;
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

    public String getThirdAppRoleId() {
        return thirdAppRoleId;
    }

    public String getThirdAppRoleName() {
        return thirdAppRoleName;
    }

    public int getThirdAppLevel() {
        return thirdAppLevel;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    /**
     * Mutable builder with the same fields. The private constructor leaves aThirdReportParams() as
     * the factory, and each setter returns this for chaining. orderId and sdkOrderId are public
     * here too, so they can be assigned directly before build().
     */
    public static final class ThirdReportParamsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        //渠道名称
        private String thirdSdkName;
        //appID
        private String thirdAppId;
        //app渠道名称
        private String thirdAppName;
        //app secret
        private String thirdAppSecret;
        //角色用户唯一ID
        private String userUniqueId;
        //角色充值金额
        private String thirdAppPayNum;
        //角色随机充值金额
        private String thirdAppRandomPayNum;
        //角色名
        private String thirdAppRoleName;
        //角色ID
        private String thirdAppRoleId;

        //角色注册是否成功
        private boolean thirdAppRegisterSuccess;
        //角色登录是否成功
        private boolean thirdAppLoginSuccess;
        //角色等级
        private int thirdAppLevel;
        //其他参数集合
        private String msg;

        public String orderId;

        public String sdkOrderId;


        private ThirdReportParamsBuilder() {
        }

        /**
         * Returns a fresh builder on each call unless the patch proxy supplies one.
         */
        public static ThirdReportParamsBuilder aThirdReportParams() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 975,
                    new Class[0], ThirdReportParamsBuilder.class);
            if (patchResult.isSupported) {
                return (ThirdReportParamsBuilder) patchResult.result;
            }
            return new ThirdReportParamsBuilder();
        }

        /**
         * Setters store the value as given, with no null, empty or range checks.
         */
        public ThirdReportParamsBuilder sdkOrderId(String sdkOrderId) {
            this.sdkOrderId = sdkOrderId;
            return this;
        }

        public ThirdReportParamsBuilder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public ThirdReportParamsBuilder thirdAppRegisterSuccess(boolean thirdAppRegisterSuccess) {
            this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
            return this;
        }

        public ThirdReportParamsBuilder thirdAppLoginSuccess(boolean thirdAppLoginSuccess) {
            this.thirdAppLoginSuccess = thirdAppLoginSuccess;
            return this;
        }

        public ThirdReportParamsBuilder thirdAppRandomPayNum(String thirdAppRandomPayNum) {
            this.thirdAppRandomPayNum = thirdAppRandomPayNum;
            return this;
        }

        public ThirdReportParamsBuilder thirdAppPayNum(String thirdAppPayNum) {
            this.thirdAppPayNum = thirdAppPayNum;
            return this;
        }

        public ThirdReportParamsBuilder thirdSdkName(String thirdSdkName) {
            this.thirdSdkName = thirdSdkName;
            return this;
        }

        public ThirdReportParamsBuilder thirdAppId(String thirdAppId) {
            this.thirdAppId = thirdAppId;
            return this;
        }

        public ThirdReportParamsBuilder thirdAppName(String thirdAppName) {
            this.thirdAppName = thirdAppName;
            return this;
        }

        public ThirdReportParamsBuilder thirdAppSecret(String thirdAppSecret) {
            this.thirdAppSecret = thirdAppSecret;
            return this;
        }

        public ThirdReportParamsBuilder userUniqueId(String userUniqueId) {
            this.userUniqueId = userUniqueId;
            return this;
        }


        public ThirdReportParamsBuilder thirdAppRoleName(String thirdAppRoleName) {
            this.thirdAppRoleName = thirdAppRoleName;
            return this;
        }

        public ThirdReportParamsBuilder thirdAppRoleId(String thirdAppRoleId) {
            this.thirdAppRoleId = thirdAppRoleId;
            return this;
        }

        public ThirdReportParamsBuilder thirdAppLevel(int thirdAppLevel) {
            this.thirdAppLevel = thirdAppLevel;
            return this;
        }

        public ThirdReportParamsBuilder msg(String msg) {
            this.msg = msg;
            return this;
        }


        /**
         * Copies all fifteen fields into a new ThirdReportParams each time, so one builder can
         * yield several objects, and later setter calls leave the ones already built untouched.
         */
        public ThirdReportParams build() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 976,
                    new Class[0], ThirdReportParams.class);
            if (patchResult.isSupported) {
                return (ThirdReportParams) patchResult.result;
            }
            // ThirdReportParams has only the implicit public constructor, so an instance made
            // outside this builder starts with null strings, false flags and level 0.
            ThirdReportParams thirdReportParams = new ThirdReportParams();
            thirdReportParams.thirdAppName = this.thirdAppName;
            thirdReportParams.thirdAppSecret = this.thirdAppSecret;
            thirdReportParams.thirdAppRoleName = this.thirdAppRoleName;
            thirdReportParams.thirdAppRoleId = this.thirdAppRoleId;
            thirdReportParams.thirdSdkName = this.thirdSdkName;
            thirdReportParams.thirdAppLevel = this.thirdAppLevel;
            thirdReportParams.thirdAppId = this.thirdAppId;
            thirdReportParams.userUniqueId = this.userUniqueId;
            thirdReportParams.msg = this.msg;
            thirdReportParams.thirdAppPayNum = this.thirdAppPayNum;
            thirdReportParams.thirdAppRegisterSuccess = this.thirdAppRegisterSuccess;
            thirdReportParams.thirdAppRandomPayNum = this.thirdAppRandomPayNum;
            thirdReportParams.thirdAppLoginSuccess = this.thirdAppLoginSuccess;
            thirdReportParams.sdkOrderId = this.sdkOrderId;
            thirdReportParams.orderId = this.orderId;
            return thirdReportParams;
        }
    }
}
