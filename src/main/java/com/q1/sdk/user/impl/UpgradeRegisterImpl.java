/*
 * Upgrades a visitor by calling UserApi.registerAccount with a BaseLoginCallback that saves the
 * user record and reports the outcome. The method takes no caller callback, so success and failure
 * are only reported under the login tag, with code 0 or the failure type. Nothing is returned to
 * the caller about the result.
 */
package com.q1.sdk.user.impl;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.contract.VisitorUpgradeContract;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.listener.BaseLoginCallback;

public class UpgradeRegisterImpl implements VisitorUpgradeContract.VisitorUpgradeModel {

    private Q1Tag resolveTag() {
        return Q1Object.Q1LoginObject.getTag();
    }

    @Override
    public void requestRegisterAccount(String account, String password, int loginType) {
        // The account becomes the saved username, and loginType is passed through from the caller
        // unchanged.
        BaseLoginCallback loginCallback = BaseLoginCallback.saveUserRecord()
                .setUsername(account)
                .setPlatform(password)
                .setLoginType(loginType)
                .setCallback(new InnerCallback<LoginEntity>() {
                    // The returned entity is not used here, and only msg goes into the success
                    // report.
                    @Override
                    public void onSuccess(LoginEntity entity, String msg) {
                        //注册连登成功上报
                        Q1Logger.report(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_SUC, ReportUtils.getPropertiesMap(msg, 0), resolveTag());
                    }

                    @Override
                    public void onFailure(int type, String msg) {
                        // The failure type becomes the report code, so each distinct server error
                        // appears separately in reports.
                        Q1Logger.report(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_FAILED, ReportUtils.getPropertiesMap(msg, type), resolveTag());
                    }
                }).build();
        // password is AES-encrypted before sending; account is sent as given.
        UserApi.getInstance().registerAccount(account, AESHelper.encrypt(password),
                true, loginCallback);
    }
}
