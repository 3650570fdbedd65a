/*
 * Binds a phone number, an account or a password to the current user. Each public entry point runs
 * local checks in a fixed order and ends with a network status check; a failed check returns at
 * once without calling cb, which may be null. Only when every check passes does it make an
 * asynchronous UserApi call. On success, bindAccount and loginByAccount refresh the session and
 * post a BindingResult to CallbackManager before forwarding to cb. bindPhone instead reports its
 * outcome through Q1Logger. Phone numbers and passwords are AES-encrypted before sending; SMS
 * codes and account names are sent as given.
 */
package com.q1.sdk.user.usecase;

import android.app.Activity;
import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.plugin.callback.CallbackManager;
import com.q1.sdk.user.R;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.helper.SmsCodeHelper;

/**
 * 账户绑定功能logic层
 */
public class AccountBindUseCase implements IUseCase {
    /**
     * The login tag from Q1Object.Q1LoginObject, shared by the bindPhone reports and
     * reportBindError.
     */
    private Q1Tag getLogTag() {
        return Q1Object.Q1LoginObject.getTag();
    }

    /**
     * Forwards a result code and message to the global binding listener; callers pass 0 on success
     * and the server's errorCode on failure.
     */
    private void postBindingResult(int result, String message) {
        BindingResult bindingResult = new BindingResult();
        bindingResult.setResult(result);
        bindingResult.setMessage(message);
        CallbackManager.getInstance().onBindingCallback(bindingResult);
    }

    /**
     * Tracks a bindError event carrying the given code and message, sent to the BC_USER and
     * THINKING_SDK targets.
     */
    public void reportBindError(String errorCode, String errorMsg) {
        Q1Logger.builder(ReportFrom.FROM_SDK, this.getLogTag())
                .action("bindError")
                .ext("message", errorMsg)
                .ext("error_code", errorCode)
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    /**
     * Checks the phone format, then the SMS code, then the network, all under the BIND_PHONE
     * module; the API call starts only after all three pass.
     */
    public void bindPhone(String phone, String smsCode, InnerCallback<String> cb) {
        PhoneLoginUseCase phoneLoginUseCase = CacheFactory.obtainUseCase(PhoneLoginUseCase.class);
        boolean checkPhone = phoneLoginUseCase.isValidPhone(phone, ToastCode.CodeModule.BIND_PHONE);
        if (!checkPhone) return;

        CaptchaUseCase captchaUseCase = CacheFactory.obtainUseCase(CaptchaUseCase.class);
        boolean checkCode = captchaUseCase.validatePhone(smsCode, ToastCode.CodeModule.BIND_PHONE);
        if (!checkCode) return;

        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.BIND_PHONE, ToastCode.CodeFrom.BC)) {
            return;
        }

        // Only the phone is encrypted; smsCode goes as given.
        UserApi.getInstance().bindMobile(AESHelper.encrypt(phone), smsCode, false, new InnerCallback<String>() {
            @Override
            public void onSuccess(String o, String message) {
                Q1Logger.report(ReportConstants.REQUEST_BIND_SECURITY_PHONE_SUC,
                        ReportUtils.getPropertiesMap(message, 0), getLogTag());
                // Phone-login records are cleared after the success report and before cb, so a
                // listener reacting in onSuccess already sees them gone.
                SmsCodeHelper.clearPhoneLoginRecords();
                if (cb != null) {
                    cb.onSuccess(o, message);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The failure report carries the server errorCode, where the success report uses
                // 0.
                Q1Logger.report(ReportConstants.REQUEST_BIND_SECURITY_PHONE_FAILED,
                        ReportUtils.getPropertiesMap(errorMsg, errorCode), getLogTag());
                if (cb != null) {
                    cb.onFailure(errorCode, errorMsg);
                }
            }

        });
    }

    /**
     * Validates bindAccount as a user name, then the SMS code, then the network, all under the
     * BIND_PHONE module, as bindPhone does.
     */
    public void bindAccount(String bindAccount, String smsCode, InnerCallback<String> cb) {
        AccountLoginUseCase accountLoginUseCase = CacheFactory.obtainUseCase(AccountLoginUseCase.class);
        boolean checkUserName = accountLoginUseCase.validateUserName(bindAccount, ToastCode.CodeModule.BIND_PHONE);
        if (!checkUserName) return;

        CaptchaUseCase captchaUseCase = CacheFactory.obtainUseCase(CaptchaUseCase.class);
        boolean checkCode = captchaUseCase.validatePhone(smsCode, ToastCode.CodeModule.BIND_PHONE);
        if (!checkCode) return;

        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.BIND_PHONE, ToastCode.CodeFrom.BC)) {
            return;
        }

        // Both the account and the code are sent unencrypted.
        UserApi.getInstance().bindCaptcha(bindAccount, smsCode, new InnerCallback<String>() {
            @Override
            public void onSuccess(String o, String message) {
                // The session is refreshed with true and a null callback, so the refresh runs on
                // its own, without being awaited, before the listener and cb are told of success.
                SessionUseCase sessionUseCase = CacheFactory.obtainUseCase(SessionUseCase.class);
                sessionUseCase.refreshSession(true, null);

                postBindingResult(0, message);
                if (cb != null) {
                    cb.onSuccess(o, message);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failure skips the session refresh but still notifies the global binding listener
                // with the server code.
                postBindingResult(errorCode, errorMsg);
                if (cb != null) {
                    cb.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Sends an account and AES-encrypted password to UserApi.bindPassword, with the same success
     * and failure handling as bindAccount.
     */
    public void loginByAccount(String account, String psw, InnerCallback<String> cb) {
        // An empty or null account is handled here rather than by a validator: a q1_enter_account
        // tip is shown on the current activity and the method returns.
        if (TextUtils.isEmpty(account)) {
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            String msg = ResUtils.getString(R.string.q1_enter_account);
            Q1ToastUtils.showTips(activity, msg);
            return;
        }

        // The password is validated under the LOGIN module, which is also used for the network
        // check below.
        ChangePasswordUseCase changePasswordUseCase = CacheFactory.obtainUseCase(ChangePasswordUseCase.class);
        boolean checkPsw = changePasswordUseCase.isValidPassword(psw, ToastCode.CodeModule.LOGIN);
        if (!checkPsw) return;

        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            return;
        }

        UserApi.getInstance().bindPassword(account, AESHelper.encrypt(psw), new InnerCallback<String>() {
            @Override
            public void onSuccess(String o, String message) {
                // Same order as bindAccount: session refresh, then the binding listener with
                // result 0, then cb.
                SessionUseCase sessionUseCase = CacheFactory.obtainUseCase(SessionUseCase.class);
                sessionUseCase.refreshSession(true, null);

                postBindingResult(0, message);
                if (cb != null) {
                    cb.onSuccess(o, message);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                postBindingResult(errorCode, errorMsg);
                if (cb != null) {
                    cb.onFailure(errorCode, errorMsg);
                }
            }

        });
    }

}
