/*
 * Holds one server config as plain fields that Gson fills by reflection, one field per JSON key,
 * and offers getters only, with no setters. Gson builds it through the implicit no-argument
 * constructor, so the two initialized fields keep their start values when a response leaves those
 * keys out. The same field list also makes up the Java serialized form and the toString text, so
 * one field change reaches the parsing, any cached copy and the logged JSON at once.
 */
package com.q1.sdk.common.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The server configuration of the SDK (appsetting/v2), parsed by Gson: each field is named after its
 * JSON key. Int switches use 1 for on unless a caller reads another value. A new ConfigEntity (all
 * zero/null, but the privacy policy switch: consent is asked for until a config says otherwise)
 * stands in until a config has been received. Also cached by Java serialization.
 */
public class ConfigEntity implements Serializable {

    /**
     * Every field name doubles as its JSON key and as part of the serialized form. Renaming a
     * field makes Gson leave it at its default. Because no serialVersionUID is declared, adding,
     * removing or retyping a field changes the computed one, so a copy serialized before the
     * change fails to deserialize. Absent keys leave int fields at 0 and String fields at null.
     */
    private int ageAppropriate;
    private int ageAppropriatePosition;
    private int ageAppropriateShowMoment;
    private String ageAppropriateUrl;
    private int agreementBtnShow;
    private int antiFraudPropaganda;
    private String categoryId;
    private String changePwdPath;
    private String childPolicyprotocalUrl;
    private String company;
    private int couponFlag;
    private int cusRegisterBindMoblie;
    private String customerServiceContact;
    private String customerServicePath;
    private String destroyAccountPath;
    private String deviceManagerPath;
    private String domain;
    /**
     * The time fields (endTime here, startTime and updateTime below) are kept as the server's
     * text; nothing in this class parses them, so any parsing or format check falls to the caller.
     */
    private String endTime;
    private String extKeys;
    private int fillRandomPassword;
    private String findPwdPath;
    private int floatBtnFlag;
    private String floatBtnH5Url;
    private int floatBtnPercentage;
    private String floatBtnSchemeId;
    private int hostType;
    private String id;
    private String imagesPath;
    private int independentEntrance;
    private int internalTest;
    private int isCheckUpdate;
    private int isChildPrivacyPolicy;
    private int isCustomerRegister;
    private int isFoldingPaymentMethod;
    /**
     * The only field with a non-zero start value. A response that omits the key keeps it at 1, as
     * does a freshly built instance. An explicit 0 or any other number from the server replaces
     * it, so a caller cannot tell an omitted key from a 1 the server sent.
     */
    private int isPrivacyPolicy = 1;
    private int isRecommendPay;
    private int isUserCenterFeature;
    private int isVisitorLogin;
    private int isVisitorRegisterUpdate;
    /**
     * This list, like loginMainPageThirdParty, loginSecondPageThirdParty and payModeNew, has no
     * initializer, so it stays null when its key is missing; unlike payShow, iterate these only
     * after a null check.
     */
    private List<Integer> loginLogic;
    private int loginMainPage;
    private List<Integer> loginMainPageThirdParty;
    private int loginPageCanBeClose;
    private int loginQuickSwitchOpen;
    private int loginSecondPage;
    private List<Integer> loginSecondPageThirdParty;
    private int logoDisplay;
    private int logoutBtnShow;
    private int mobileBindPopUp;
    private int mobileRegister;
    private String name;
    private int payAuthenticate;
    private int payMode;
    private List<Integer> payModeNew;
    private String payReport;
    /**
     * Starts as an empty list, so a config without this key, and the instance used before any
     * config arrives, give callers a list they can loop over without a null check.
     */
    private List<PayEntity> payShow = new ArrayList<>();
    private int permissionWithdrawBtnShow;
    private String personInfoList;
    private String personInfoListShare;
    private int policyAgreementStatus;
    private int preventionAddiction;
    private String privacyPolicyProtocolText;
    private String privacyPolicyprotocalDigest;
    private String privacyPolicyprotocalUrl;
    private String protocalUrl;
    /**
     * The one long field: values above Integer.MAX_VALUE (2147483647) parse here, whereas an int
     * field given such a number makes Gson's parse fail with an exception instead of truncating
     * it.
     */
    private long protocolVersion;
    private int realName;
    private String realNameContent;
    private String realNameContentRichText;
    private int realNameFailPrompt;
    private String realNamePath;
    private String rewardSchemes;
    private String ruleOutAndroidIds;
    private int sdkLogLevel;
    private String securityMobilePath;
    private int simulatorLogin;
    private String simulatorLoginVersion;
    private int simulatorRegister;
    private String simulatorRegisterVersion;
    private String startTime;
    private int swipeVerify;
    private String updateTime;
    private String userCenter;
    private int userCenterEntrance;
    private int vipIsOpen;
    private int visitorPay;

    /**
     * Each getter hands back the field exactly as parsed, with no default substituted, so an int
     * switch the server left out reads the same as one it set to 0.
     */
    public int getAgeAppropriate() {
        return ageAppropriate;
    }

    public int getAgeAppropriatePosition() {
        return ageAppropriatePosition;
    }

    public int getAgeAppropriateShowMoment() {
        return ageAppropriateShowMoment;
    }

    public String getAgeAppropriateUrl() {
        return ageAppropriateUrl;
    }

    public int getAgreementBtnShow() {
        return agreementBtnShow;
    }

    public int getAntiFraudPropaganda() {
        return antiFraudPropaganda;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getChangePwdPath() {
        return changePwdPath;
    }

    public String getChildPolicyprotocalUrl() {
        return childPolicyprotocalUrl;
    }

    public String getCompany() {
        return company;
    }

    public int getCouponFlag() {
        return couponFlag;
    }

    public int getCusRegisterBindMoblie() {
        return cusRegisterBindMoblie;
    }

    public String getCustomerServiceContact() {
        return customerServiceContact;
    }

    public String getCustomerServicePath() {
        return customerServicePath;
    }

    public String getDestroyAccountPath() {
        return destroyAccountPath;
    }

    public String getDeviceManagerPath() {
        return deviceManagerPath;
    }

    public String getDomain() {
        return domain;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExtKeys() {
        return extKeys;
    }

    public int getFillRandomPassword() {
        return fillRandomPassword;
    }

    public String getFindPwdPath() {
        return findPwdPath;
    }

    public int getFloatBtnFlag() {
        return floatBtnFlag;
    }

    public String getFloatBtnH5Url() {
        return floatBtnH5Url;
    }

    public int getFloatBtnPercentage() {
        return floatBtnPercentage;
    }

    public String getFloatBtnSchemeId() {
        return floatBtnSchemeId;
    }

    public int getHostType() {
        return hostType;
    }

    public String getId() {
        return id;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public int getIndependentEntrance() {
        return independentEntrance;
    }

    public int getInternalTest() {
        return internalTest;
    }

    public int getIsCheckUpdate() {
        return isCheckUpdate;
    }

    public int getIsChildPrivacyPolicy() {
        return isChildPrivacyPolicy;
    }

    public int getIsCustomerRegister() {
        return isCustomerRegister;
    }

    public int getIsFoldingPaymentMethod() {
        return isFoldingPaymentMethod;
    }

    public int getIsPrivacyPolicy() {
        return isPrivacyPolicy;
    }

    public int getIsRecommendPay() {
        return isRecommendPay;
    }

    public int getIsUserCenterFeature() {
        return isUserCenterFeature;
    }

    public int getIsVisitorLogin() {
        return isVisitorLogin;
    }

    public int getIsVisitorRegisterUpdate() {
        return isVisitorRegisterUpdate;
    }

    /**
     * Returns the stored list itself rather than a copy, and so do the other list getters; a
     * caller that adds or removes items changes what every later reader of this config sees.
     */
    public List<Integer> getLoginLogic() {
        return loginLogic;
    }

    public int getLoginMainPage() {
        return loginMainPage;
    }

    public List<Integer> getLoginMainPageThirdParty() {
        return loginMainPageThirdParty;
    }

    public int getLoginPageCanBeClose() {
        return loginPageCanBeClose;
    }

    public int getLoginQuickSwitchOpen() {
        return loginQuickSwitchOpen;
    }

    public int getLoginSecondPage() {
        return loginSecondPage;
    }

    public List<Integer> getLoginSecondPageThirdParty() {
        return loginSecondPageThirdParty;
    }

    public int getLogoDisplay() {
        return logoDisplay;
    }

    public int getLogoutBtnShow() {
        return logoutBtnShow;
    }

    public int getMobileBindPopUp() {
        return mobileBindPopUp;
    }

    public int getMobileRegister() {
        return mobileRegister;
    }

    public String getName() {
        return name;
    }

    public int getPayAuthenticate() {
        return payAuthenticate;
    }

    public int getPayMode() {
        return payMode;
    }

    public List<Integer> getPayModeNew() {
        return payModeNew;
    }

    public String getPayReport() {
        return payReport;
    }

    public List<PayEntity> getPayShow() {
        return payShow;
    }

    public int getPermissionWithdrawBtnShow() {
        return permissionWithdrawBtnShow;
    }

    public String getPersonInfoList() {
        return personInfoList;
    }

    public String getPersonInfoListShare() {
        return personInfoListShare;
    }

    public int getPolicyAgreementStatus() {
        return policyAgreementStatus;
    }

    public int getPreventionAddiction() {
        return preventionAddiction;
    }

    public String getPrivacyPolicyProtocolText() {
        return privacyPolicyProtocolText;
    }

    public String getPrivacyPolicyprotocalDigest() {
        return privacyPolicyprotocalDigest;
    }

    public String getPrivacyPolicyprotocalUrl() {
        return privacyPolicyprotocalUrl;
    }

    public String getProtocalUrl() {
        return protocalUrl;
    }

    public long getProtocolVersion() {
        return protocolVersion;
    }

    public int getRealName() {
        return realName;
    }

    public String getRealNameContent() {
        return realNameContent;
    }

    public String getRealNameContentRichText() {
        return realNameContentRichText;
    }

    public int getRealNameFailPrompt() {
        return realNameFailPrompt;
    }

    public String getRealNamePath() {
        return realNamePath;
    }

    public String getRewardSchemes() {
        return rewardSchemes;
    }

    public String getRuleOutAndroidIds() {
        return ruleOutAndroidIds;
    }

    public int getSdkLogLevel() {
        return sdkLogLevel;
    }

    public String getSecurityMobilePath() {
        return securityMobilePath;
    }

    public int getSimulatorLogin() {
        return simulatorLogin;
    }

    public String getSimulatorLoginVersion() {
        return simulatorLoginVersion;
    }

    public int getSimulatorRegister() {
        return simulatorRegister;
    }

    public String getSimulatorRegisterVersion() {
        return simulatorRegisterVersion;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getSwipeVerify() {
        return swipeVerify;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserCenter() {
        return userCenter;
    }

    public int getUserCenterEntrance() {
        return userCenterEntrance;
    }

    public int getVipIsOpen() {
        return vipIsOpen;
    }

    public int getVisitorPay() {
        return visitorPay;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and writes every field by reflection. By Gson's default,
        // null fields are left out of the text, so a missing String or list is absent from the
        // output while an unset int shows as 0.
        return new Gson().toJson(this);
    }
}
