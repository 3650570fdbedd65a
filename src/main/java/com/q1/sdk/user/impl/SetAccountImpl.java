package com.q1.sdk.user.impl;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.contract.SetAccountContract;

/**
 * Account-setting request behind the set-account model contract. It reports each outcome, then
 * forwards it to the caller.
 */
public class SetAccountImpl implements SetAccountContract.SetAccountModel {
  private Q1Tag getTag() {
    return Q1Object.Q1LoginObject.getTag();
  }

  @Override
  public void requestSetAccount(String userName, String password, String captcha, final InnerCallback<String> callback) {
    // Unlike the reset-password confirm flow, only the password is encrypted. The user name and
    // captcha go out as given.
    UserApi.getInstance().setAccount(userName, AESHelper.encrypt(password), captcha, new InnerCallback<String>() {
        @Override
        public void onSuccess(String res, String msg) {
          // Success is logged with code 0 before forwarding.
          Q1Logger.report(ReportConstants.REQUEST_SET_ACCOUNT_SUC, ReportUtils.getPropertiesMap(msg, 0), SetAccountImpl.this.getTag());
          callback.onSuccess(res, msg);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
          Q1Logger.report(ReportConstants.REQUEST_SET_ACCOUNT_FAILED, ReportUtils.getPropertiesMap(errorMsg, errorCode), SetAccountImpl.this.getTag());
          callback.onFailure(errorCode, errorMsg);
        }
    });

  }
}
