package com.q1.sdk.user.impl;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.contract.ForgotPasswordContract;

/**
 * Reset-password confirm step, exposed through the forgot-password model contract. Each outcome is
 * reported under the login tag before the caller's callback runs.
 */
public class ResetPwdConfirmImpl implements ForgotPasswordContract.ForgotPasswordModel {
  private Q1Tag getTag() {
    return Q1Object.Q1LoginObject.getTag();
  }

  @Override
  public void requestResetPassword(String userName, String password, String captcha, final InnerCallback<String> callback) {
    // The user name and password both go out AES-encrypted. The captcha is passed unencrypted.
    UserApi.getInstance().findPassword(AESHelper.encrypt(userName), AESHelper.encrypt(password), captcha, new InnerCallback<String>() {
        @Override
        public void onSuccess(String res, String msg) {
          // Success is reported with code 0, then forwarded unchanged.
          Q1Logger.report(ReportConstants.REQUEST_RESTPWD_CONFIRM_SUC, ReportUtils.getPropertiesMap(msg, 0), ResetPwdConfirmImpl.this.getTag());
          callback.onSuccess(res, msg);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
          Q1Logger.report(ReportConstants.REQUEST_RESTPWD_CONFIRM_FAILED, ReportUtils.getPropertiesMap(errorMsg, errorCode), ResetPwdConfirmImpl.this.getTag());
          callback.onFailure( errorCode, errorMsg);
        }
    });
  }
}
