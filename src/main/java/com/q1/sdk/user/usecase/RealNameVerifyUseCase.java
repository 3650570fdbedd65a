/*
 * Validates a real name and ID number and, if both pass and the network is available, submits them
 * encrypted to UserApi for real-name verification. Each failed check goes through showAuthError,
 * which shows a toast and tracks an authError event. checkName and checkIdNumber are public and
 * return false after that feedback, so other callers get the same toasts.
 */
package com.q1.sdk.user.usecase;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.AuthResultCallback;
import com.q1.sdk.user.listener.AuthCallback;
import com.q1.sdk.utils.MatcherUtils;

/**
 * 实名认证logic层 检查参数合法性
 */
public class RealNameVerifyUseCase implements IUseCase {

    /**
     * Builds the ToastCode for the BC source from the detail, shows it with a report, then tracks
     * authError with that code's message and error code.
     */
    private void showAuthError(ToastCode.CodeDetailAuth errorDetail) {
        ToastCode code = ToastCode.getAuthCode(ToastCode.CodeFrom.BC, errorDetail);
        Q1ToastUtils.showTipsAndReport(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), code);
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_LOGIN)
                .action("authError")
                .ext("message", code.errorMsg)
                .ext("error_code", code.errorCode)
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    /**
     * 实名认证
     */
    public void verifyRealName(String name,
                               String idCardNumber,
                               AuthResultCallback resultCallback) {
        // Name, ID number and network are checked in that order. Each failed check shows its own
        // toast, so returning here never calls resultCallback, not even onStart.
        if (!checkName(name)) {
            return;
        }

        if (!checkIdNumber(idCardNumber)) {
            return;
        }

        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.AUTH, ToastCode.CodeFrom.BC)) {
            return;
        }

        // onStart fires only after all local checks pass. resultCallback may be null.
        if (resultCallback != null) resultCallback.onStart();
        // realNameBegin is tracked after onStart and before the request is sent.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_LOGIN)
                .action("realNameBegin")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.BC_USER)
                .track();

        AuthCallback callback = AuthCallback.newBuilder()
                .setCallback(resultCallback)
                .build();
        // Name and ID number are sent encrypted. The result reaches resultCallback through the
        // AuthCallback wrapper.
        UserApi.getInstance().realNameAuth(AESHelper.encrypt(name),
                AESHelper.encrypt(idCardNumber),
                callback);
    }

    /**
     * A null or empty name fails with BC_PARAM_01; any non-empty name passes, since no format
     * check is made.
     */
    public boolean checkName(String realName) {
        if (TextUtils.isEmpty(realName)) {
            showAuthError(ToastCode.CodeDetailAuth.BC_PARAM_01);
            return false;
        }
        return true;
    }

    /**
     * Checks the ID number in two stages. An empty value gives BC_PARAM_02 and returns before the
     * format check, so it never yields BC_PARAM_03. A non-empty value rejected by
     * MatcherUtils.isIDNumber gives BC_PARAM_03.
     */
    public boolean checkIdNumber(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            showAuthError(ToastCode.CodeDetailAuth.BC_PARAM_02);
            return false;
        }
        if (!MatcherUtils.isIDNumber(idNumber)) {
            showAuthError(ToastCode.CodeDetailAuth.BC_PARAM_03);
            return false;
        }
        return true;
    }
}
