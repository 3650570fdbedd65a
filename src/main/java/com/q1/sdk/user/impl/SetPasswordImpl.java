/*
 * Changes the password by sending only the AES-encrypted new password through the user API's
 * changePwd call. Each outcome is reported under the login tag before it is forwarded unchanged to
 * the caller's callback.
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
import com.q1.sdk.user.contract.SetPasswordContract;

/**
 * Password change behind the set-password model contract. Only the new password is sent, and it is
 * AES-encrypted.
 */
public class SetPasswordImpl implements SetPasswordContract.SetPasswordModel {
  /**
   * The tag is read on every report rather than cached, so it follows the current login object.
   */
  private Q1Tag getTag() {
    return Q1Object.Q1LoginObject.getTag();
  }
  
  
  @Override
  public void requestSetPassword(String password, final InnerCallback<String> callback) {
    UserApi.getInstance().changePwd(AESHelper.encrypt(password), new InnerCallback<String>() {
        @Override
        public void onSuccess(String res, String msg) {
          // Success is reported with code 0 and the server message, then the same result and
          // message reach the caller.
          Q1Logger.report(ReportConstants.REQUEST_SETTING_PW_SUC, ReportUtils.getPropertiesMap(msg, 0), SetPasswordImpl.this.getTag());
          callback.onSuccess(res, msg);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
          // Failure reports keep the server's error code and message so they match what the caller
          // receives.
          Q1Logger.report(ReportConstants.REQUEST_SETTING_PW_FAILED, ReportUtils.getPropertiesMap(errorMsg, errorCode), SetPasswordImpl.this.getTag());
          callback.onFailure(errorCode, errorMsg);

        }
    });

  }
}
