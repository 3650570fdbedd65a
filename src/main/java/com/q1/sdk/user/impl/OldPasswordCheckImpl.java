/*
 * Checks an old password by encrypting the ticket and calling UserApi.checkOldPassword, then logs
 * and reports the outcome before relaying it to the caller. Success is reported with code 0 and
 * failure with the returned type, both under the tag from resolveTag.
 */
package com.q1.sdk.user.impl;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.contract.SecurityContract;

/**
 * 校验旧密码
 */

public class OldPasswordCheckImpl implements SecurityContract.SecurityModel {

    /**
     * Reads the tag from Q1Object.Q1LoginObject on every call, so each report uses the tag current
     * when the response arrives, not the one from request time.
     */
    private Q1Tag resolveTag() {
        return Q1Object.Q1LoginObject.getTag();
    }

    @Override
    public void requestSecurity(String ticket, InnerCallback<String> callback) {
        UserApi.getInstance().checkOldPassword(AESHelper.encrypt(ticket),
                new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String resultData, String msg) {
                        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "校验旧密码成功:" + msg);
                        Q1Logger.report(ReportConstants.REQUEST_CHANGE_PWD_WITH_OLD_PWD_SUC, ReportUtils.getPropertiesMap(msg, 0), resolveTag());
                        // The report is sent before the caller is notified, so it is recorded even
                        // if the caller's callback throws.
                        callback.onSuccess(resultData, msg);
                    }

                    @Override
                    public void onFailure(int type, String msg) {
                        // Only the failure type is logged here, while the message goes into the
                        // report.
                        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "校验旧密码失败:" + type);
                        Q1Logger.report(ReportConstants.REQUEST_CHANGE_PWD_WITH_OLD_PWD_FAILED, ReportUtils.getPropertiesMap(msg, type), resolveTag());
                        callback.onFailure(type, msg);
                    }
                });
    }
}
