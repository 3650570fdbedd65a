/*
 * Common reporting for the ad SDK wrappers. Subclasses name their SDK through adSDKType, adName,
 * adSDKName and adSDKId, and each event method packs those with the event's fields into a
 * ThirdReportParams map and tracks it through Q1Logger to BC_USER and THINKING_SDK. Init outcomes
 * go to BC_START instead: a subclass sets mAction and mMessage and calls initReport, or sets the
 * channel fields and calls initChannelReport. Purchases depend on call order, since getPayNum must
 * run first for purchase to report the split of the same payment.
 */
package com.q1.sdk.common.platform.ad;

import android.app.Application;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.ActionConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.platform.ad.constants.AdTrackEnum;
import com.q1.sdk.common.platform.ad.constants.AdTypeEnum;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.report.data.ThirdReportParams;
import com.q1.sdk.common.repository.PayPurchaseRepository;
import com.q1.sdk.common.usecase.PayPurchaseUseCase;
import com.q1.sdk.entity.AdParams;

import java.util.Arrays;

public abstract class BaseAdManager implements AdManager {

    /**
     * mAction is the action name and mMessage the text that initReport sends; both stay empty
     * until a subclass sets them.
     */
    protected String mMessage = "";
    protected String mAction = "";
    /**
     * Action and message for initChannelReport, kept apart from the SDK init pair so a channel
     * result does not overwrite the SDK init result.
     */
    protected String adChannelInitAction = "";
    protected String adChannelInitMsg = "";
    /**
     * Last split returned by getPayNum; it holds {-2} until getPayNum first runs, and purchase
     * sends the whole array with every call.
     */
    private double[] thirdAppRandomPayNum = {-2};

    @SuppressWarnings("WeakerAccess")
    public abstract AdTypeEnum adSDKType();

    public abstract String adName();

    public abstract String adSDKName();

    public abstract String adSDKId();

    @Override
    public void init(Application context) {
    }

    @Override
    public void onCreate() {
    }

    /**
     * Each event chain ends in track(), which sends the map to both targets; here registerResult
     * goes out as thirdAppRegisterSuccess.
     */
    @Override
    public void register(AdParams param) {
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_AD)
                .action(ActionConstants.Q1_THIRD_REGISTER)
                .ext(ThirdReportParams.ThirdReportParamsBuilder.aThirdReportParams()
                        .thirdAppName(adName())
                        .thirdAppId(adSDKId())
                        .thirdSdkName(adSDKName())
                        .thirdAppRegisterSuccess(param.registerResult)
                        .build().toMap())
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    /**
     * Unlike the other events, this one carries only the SDK name and the role fields, without
     * thirdAppName or thirdAppId.
     */
    @Override
    public void roleLogin(AdParams param) {
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_AD)
                .action(ActionConstants.Q1_THIRD_ROLE_LOGIN)
                .ext(ThirdReportParams.ThirdReportParamsBuilder.aThirdReportParams()
                        .thirdSdkName(adSDKName())
                        .thirdAppRoleName(param.roleName)
                        .thirdAppRoleId(param.roleId)
                        .build().toMap())
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    @Override
    public void createRole(AdParams param) {
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_AD)
                .action(ActionConstants.Q1_THIRD_CREATE_ROLE)
                .ext(ThirdReportParams.ThirdReportParamsBuilder.aThirdReportParams()
                        .thirdAppName(adName())
                        .thirdAppId(adSDKId())
                        .thirdSdkName(adSDKName())
                        .thirdAppRoleName(param.roleName)
                        .thirdAppRoleId(param.roleId)
                        .build().toMap())
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    @Override
    public void login(AdParams param) {
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_AD)
                .action(ActionConstants.Q1_THIRD_LOGIN)
                .ext(ThirdReportParams.ThirdReportParamsBuilder.aThirdReportParams()
                        .thirdAppName(adName())
                        .thirdAppId(adSDKId())
                        .thirdSdkName(adSDKName())
                        .thirdAppLoginSuccess(param.loginResult)
                        .build().toMap())
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    /**
     * Called once per split amount: thirdAppPayNum is the original total and thirdAppRandomPayNum
     * the current piece, both turned into text by string concatenation, so 6.0 becomes "6.0". The
     * whole split array goes under Q1_THIRD_SPLIT_PAYNUMS, and the order ids are read from
     * PayPurchaseRepository on each call.
     */
    public void purchase(AdParams param, double randomPayNum) {
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_AD)
                .action(ActionConstants.Q1_THIRD_PURCHASE)
                .ext(ThirdReportParams.ThirdReportParamsBuilder.aThirdReportParams()
                        .thirdAppName(adName())
                        .thirdAppId(adSDKId())
                        .thirdSdkName(adSDKName())
                        .thirdAppPayNum("" + param.payNum)
                        .thirdAppRandomPayNum("" + randomPayNum)
                        .sdkOrderId(CacheFactory.obtainRepository(PayPurchaseRepository.class).getSdkOrderId())
                        .orderId(CacheFactory.obtainRepository(PayPurchaseRepository.class).getOrderId())
                        .build().toMap())
                .ext(ActionConstants.Q1_THIRD_SPLIT_PAYNUMS, Arrays.toString(thirdAppRandomPayNum))
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    @Override
    public void levelUp(AdParams param) {
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_AD)
                .action(ActionConstants.Q1_THIRD_LEVEL_UP)
                .ext(ThirdReportParams.ThirdReportParamsBuilder.aThirdReportParams()
                        .thirdAppName(adName())
                        .thirdAppId(adSDKId())
                        .thirdSdkName(adSDKName())
                        .thirdAppLevel(param.level)
                        .build().toMap())
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    /**
     * Reports a successful ad-SDK track with adType taken from adSDKType and the event as state;
     * adTrackFail below sends the same fields plus the error under msg.
     */
    @Override
    public void adTrackSuc(String event, String desc) {
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_AD)
                .action(ActionConstants.Q1_THIRD_SDK_AD_TRACK_SUCCESS)
                .ext("gametype", "app")
                .ext("adType", adSDKType().getAdType())
                .ext("state", event)
                .ext("params", desc)
                .target(ReportTarget.THINKING_SDK, ReportTarget.BC_USER)
                .track();
    }

    @Override
    public void adTrackFail(String event, String desc, String errorMsg) {
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_AD)
                .action(ActionConstants.Q1_THIRD_SDK_AD_TRACK_FAIL)
                .ext("gametype", "app")
                .ext("adType", adSDKType().getAdType())
                .ext("state", event)
                .ext("params", desc)
                .ext("msg", errorMsg)
                .target(ReportTarget.THINKING_SDK, ReportTarget.BC_USER)
                .track();
    }

    @Override
    public void setPrivacyStatus(int status) {
    }

    /**
     * userId is sent as userUniqueId, with only the SDK name beside it.
     */
    @Override
    public void setUserUniqueId(String userId) {
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_AD)
                .action(ActionConstants.Q1_THIRD_USER_UNIQUE_ID)
                .ext(ThirdReportParams.ThirdReportParamsBuilder.aThirdReportParams()
                        .thirdSdkName(adSDKName())
                        .userUniqueId(userId)
                        .build().toMap())
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {

    }

    @Override
    public String getAdSdkTrackEvent(String event) {
        // Turns a generic event name into this SDK's own event through AdTrackEnum, using
        // adSDKType to pick the mapping.
        return AdTrackEnum.obtainAdSdkEvent(event, adSDKType());
    }

    public double[] getPayNum(double payNum) {
        // Returns the split from PayPurchaseUseCase and also caches it in thirdAppRandomPayNum,
        // which is how purchase later reports the full list.
        return thirdAppRandomPayNum = CacheFactory.obtainUseCase(PayPurchaseUseCase.class).getPayNum(payNum);
    }

    public void initReport() {

        // Sends whatever mAction and mMessage hold at call time, so a subclass must set both
        // before calling.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_AD)
                .action(mAction)
                .ext(ThirdReportParams.ThirdReportParamsBuilder.aThirdReportParams()
                        .thirdAppName(adName())
                        .thirdAppId(adSDKId())
                        .thirdSdkName(adSDKName())
                        .msg(mMessage)
                        .build().toMap())
                .target(ReportTarget.BC_START)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    public void initChannelReport() {

        // Builds the call with ReportApi rather than Q1Logger and hands it to
        // ReportUtils.retryReport; adChannelInitAction and adChannelInitMsg must be set before
        // this is called.
        ReportUtils.retryReport(ReportApi.action(adChannelInitAction)
                .ext(ThirdReportParams.ThirdReportParamsBuilder.aThirdReportParams()
                        .thirdAppName(adName())
                        .thirdAppId(adSDKId())
                        .thirdSdkName(adSDKName())
                        .msg(adChannelInitMsg)
                        .build().toMap())
                .target(ReportTarget.BC_START)
                .target(ReportTarget.THINKING_SDK)
                .newCall());
    }
}
