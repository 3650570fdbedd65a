/*
 * Looks up the accounts tied to an ID card number: it encrypts the number, calls
 * UserApi.getAccountsByIdCard, reports success or failure, and forwards the result unchanged to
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
import com.q1.sdk.user.contract.RetrieveListContract;
import com.q1.sdk.user.entity.RetrieveAccountEntity;

import java.util.List;

/**
 * 账号找回
 */

public class RetrieveAccountImpl implements RetrieveListContract.RetrieveListModel {
    /**
     * The tag is read from the login object each time a report is sent.
     */
    private Q1Tag resolveTag() {
        return Q1Object.Q1LoginObject.getTag();
    }

    @Override
    public void requestRetrieveList(String idCard, InnerCallback<List<RetrieveAccountEntity>> callback) {
        UserApi.getInstance().getAccountsByIdCard(AESHelper.encrypt(idCard), new InnerCallback<List<RetrieveAccountEntity>>() {
            @Override
            public void onSuccess(List<RetrieveAccountEntity> resultData, String msg) {
                // Success is reported with code 0, and only msg goes into the report properties,
                // not the account list.
                Q1Logger.report(ReportConstants.REQUEST_SEARCH_LOCAL_LOGIN_WITH_IDCAD_SUC, ReportUtils.getPropertiesMap(msg, 0), resolveTag());
                callback.onSuccess(resultData, msg);
            }

            @Override
            public void onFailure(int type, String msg) {
                // The failure report carries the error type as its code, and the caller then
                // receives the same type and message.
                Q1Logger.report(ReportConstants.REQUEST_SEARCH_LOCAL_LOGIN_WITH_IDCAD_FAILED, ReportUtils.getPropertiesMap(msg, type), resolveTag());
                callback.onFailure(type, msg);

            }
        });
    }
}
