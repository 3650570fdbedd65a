/*
 * Validates phone numbers and four-digit codes, then asks the server for SMS captchas through four
 * entry points, each checking input, then the network, then sending the AES-encrypted phone.
 * Replies to requestCaptcha and requestCaptchaForScene pass through static dispatch helpers into
 * handleCodeSuccess or handleCodeFailure. Those split the server message on "@@@" into a tip and a
 * status code, show a toast and drive a ValidateCallback. sendCaptcha and sendCaptchaWithImage
 * hand raw results to an InnerCallback, and the latter also reports an analytics event for each
 * outcome. Validation errors are shown and reported per module, either login or phone binding.
 */
package com.q1.sdk.user.usecase;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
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
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.ValidateCallback;
import com.q1.sdk.user.entity.CaptchaSpitBean;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ParseUtils;

import java.util.HashMap;

/**
 * 发送验证码、验证验证码的用例
 */
public class CaptchaUseCase implements IUseCase {

    private static final String logPrefix = "CaptchaUseCase.";

    /**
     * Tag attached to every event sent by reportCode.
     */
    private Q1Tag getLogTag() {
        return Q1Object.Q1LoginObject.getTag();
    }

    /**
     * Returns false with toast BC_PARAM_05 for null or empty input, and BC_PARAM_07 when the value
     * fails the four-digit check. For example, "12ab" gets BC_PARAM_07.
     */
    public boolean validatePhone(String phone, ToastCode.CodeModule module) {
        if (TextUtils.isEmpty(phone)) {
            showCodeToast(module, ToastCode.CodeDetailLogin.BC_PARAM_05);
            return false;
        }
        if (!isFourDigitCode(phone)) {
            showCodeToast(module, ToastCode.CodeDetailLogin.BC_PARAM_07);
            return false;
        }
        return true;
    }

    /**
     * The current activity comes from ContextRepository. LOGIN and BIND_PHONE build a ToastCode
     * with source BC, show and report it, then pass its errorCode and errorMsg to that module's
     * error reporter. Any other module only shows the detail's plain message.
     */
    private void showCodeToast(ToastCode.CodeModule module, ToastCode.CodeDetailLogin codeDetailLogin) {
        Activity currentActivity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        ToastCode toastCode;
        switch (module) {
            case LOGIN:
                toastCode = ToastCode.getLoginCode(ToastCode.CodeFrom.BC, codeDetailLogin);
                Q1ToastUtils.showTipsAndReport(currentActivity, toastCode);
                LoginResultDispatcher.reportLoginError(toastCode.errorCode, toastCode.errorMsg);
                break;
            case BIND_PHONE:
                toastCode = ToastCode.getBindCode(ToastCode.CodeFrom.BC, codeDetailLogin);
                Q1ToastUtils.showTipsAndReport(currentActivity, toastCode);
                CacheFactory.obtainUseCase(AccountBindUseCase.class).reportBindError(toastCode.errorCode, toastCode.errorMsg);
                break;
            default:
                Q1ToastUtils.showTips(currentActivity, codeDetailLogin.msg());
        }
    }

    /**
     * 是否4位数字
     */
    public boolean isFourDigitCode(String code) {
        // Null and empty input are rejected here, so MatcherUtils.isNumber4 only ever sees
        // non-empty text.
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return MatcherUtils.isNumber4(code);
    }

    /**
     * 请求验证码
     *
     * @param module   绑定或者登录
     * @param phone    手机号
     * @param usageCes 验证码用途
     * @param callback 请求结果回调
     */
    public void requestCaptcha(ToastCode.CodeModule module, String phone, int usageCes, @NonNull ValidateCallback callback) {
        //0 检测参数
        if (!CacheFactory.obtainUseCase(AccountLoginUseCase.class).validateUserName(phone, module)) {
            // When a check fails, the method returns without calling the callback, so the caller
            // gets no result through it.
            return;
        }
        //1 检测网络
        if (!NetWorkUtils.getNetworkStatus(module, ToastCode.CodeFrom.BC)) {
            return;
        }
        //2 发送请求
        UserApi.getInstance().sendCaptcha(AESHelper.encrypt(phone), usageCes, new InnerCallback<String>() {
            @Override
            public void onSuccess(String ret, String reason) {
                dispatchSuccess(CaptchaUseCase.this, ret, reason, callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                dispatchFailure(CaptchaUseCase.this, code, msg, callback);
            }
        });
    }

    /**
     * 发送手机验证码
     */
    public void sendCaptcha(ToastCode.CodeModule module, String phone, InnerCallback<String> innerCallback) {
        //0 检测参数
        if (!CacheFactory.obtainUseCase(PhoneLoginUseCase.class).isValidPhone(phone, module)) {
            // Unlike requestCaptcha, the phone is checked with PhoneLoginUseCase.isValidPhone
            // rather than validateUserName.
            return;
        }
        //1 检测网络
        if (!NetWorkUtils.getNetworkStatus(module, ToastCode.CodeFrom.BC)) {
            return;
        }
        //2 发送请求
        UserApi.getInstance().getRetrieveAccountCaptcha(AESHelper.encrypt(phone), new InnerCallback<String>() {
            @Override
            public void onSuccess(String ret, String reason) {
                if (null != innerCallback) {
                    innerCallback.onSuccess(ret, reason);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (null != innerCallback) {
                    innerCallback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 发送手机验证码，带图片验证码
     */
    public void sendCaptchaWithImage(ToastCode.CodeModule module, String phone, String imgCode, InnerCallback<String> innerCallback) {
        //0 检测参数
        if (!CacheFactory.obtainUseCase(AccountLoginUseCase.class).validateUserName(phone, module)) {
            return;
        }
        // The image code is checked as a four-digit value through validatePhone, on the instance
        // that CacheFactory supplies.
        if (!CacheFactory.obtainUseCase(CaptchaUseCase.class).validatePhone(imgCode, module)) {
            return;
        }
        //1 检测网络
        if (!NetWorkUtils.getNetworkStatus(module, ToastCode.CodeFrom.BC)) {
            return;
        }
        //2 发送请求
        UserApi.getInstance().checkCaptchas(AESHelper.encrypt(phone), imgCode, 4, new InnerCallback<String>() {
            @Override
            public void onSuccess(String ret, String reason) {
                // Success is reported with code 0 and code number "0". Failure reports the server
                // code in both forms, so 1003 becomes 1003 and "1003".
                reportCodeResult(CaptchaUseCase.this, ReportConstants.REQUEST_PHONE_CAPTCHA_SUC, ResUtils.getString(R.string.q1_send_verification_success), 0, "0");
                if (null != innerCallback) {
                    innerCallback.onSuccess(ret, reason);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                reportCodeResult(CaptchaUseCase.this, ReportConstants.REQUEST_PHONE_CAPTCHA_FAILED, msg, code, String.valueOf(code));
                if (null != innerCallback) {
                    innerCallback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 上报请求验证码结果
     *
     * @param eventId
     * @param msg
     * @param code
     * @param codeNumber
     */
    private static void reportCodeResult(CaptchaUseCase instance, String eventId, String msg, int code, String codeNumber) {
        // Static bridge so the anonymous callbacks can reach the instance's reporting.
        instance.reportCode(eventId, msg, code, codeNumber);
    }

    /**
     * 上报请求验证码结果
     *
     * @param eventId
     * @param msg
     * @param code
     * @param codeNumber
     */
    private void reportCode(String eventId, String msg, int code, String codeNumber) {
        // The property map is built from msg and code, then CODE_NUMBER is added before the event
        // goes out under the login tag.
        HashMap<String, Object> map = ReportUtils.getPropertiesMap(msg, code);
        map.put(ReportConstants.CODE_NUMBER, codeNumber);
        Q1Logger.report(eventId, map, getLogTag());
    }

    /**
     * 获取某种用途的安全验证码
     *
     * @param phone
     * @param captchaUsage
     * @param callback
     */
    public void requestCaptchaForScene(String phone, int captchaUsage, @NonNull ValidateCallback callback) {
        // Usage 5 maps to BIND_PHONE and any other value maps to LOGIN. That module decides how
        // validation and network failures are shown and reported.
        ToastCode.CodeModule module = ToastCode.CodeModule.LOGIN;
        if (5 == captchaUsage) {
            module = ToastCode.CodeModule.BIND_PHONE;
        }
        //0 检测参数
        if (!CacheFactory.obtainUseCase(PhoneLoginUseCase.class).isValidPhone(phone, module)) {
            return;
        }
        //1 检测网络
        if (!NetWorkUtils.getNetworkStatus(module, ToastCode.CodeFrom.BC)) {
            return;
        }
        //2 发送请求
        UserApi.getInstance().requestCaptcha(AESHelper.encrypt(phone), captchaUsage, new InnerCallback<String>() {
            @Override
            public void onSuccess(String ret, String reason) {
                // The unencrypted phone is stored in LoginRepository only after a successful
                // request.
                CacheFactory.obtainRepository(LoginRepository.class).setPhone(phone);
                dispatchSuccess(CaptchaUseCase.this, ret, reason, callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                dispatchFailure(CaptchaUseCase.this, code, msg, callback);
            }
        });
    }

    /**
     * 获取验证码成功
     *
     * @param ret
     * @param msg
     * @param callback
     */
    private static void dispatchSuccess(CaptchaUseCase instance, String ret, String msg, ValidateCallback callback) {
        // Forwards to handleCodeSuccess, just as dispatchFailure below forwards to
        // handleCodeFailure.
        instance.handleCodeSuccess(ret, msg, callback);
    }

    /**
     * 获取验证码失败
     *
     * @param code     错误码
     * @param msg      错误信息
     * @param callback
     */
    private static void dispatchFailure(CaptchaUseCase instance, int code, String msg, ValidateCallback callback) {
        instance.handleCodeFailure(code, msg, callback);
    }

    /**
     * 处理 获取验证码成功
     * 有状态码就处理
     *
     * @param ret
     * @param msg
     * @param callback
     */
    private void handleCodeSuccess(String ret, String msg, ValidateCallback callback) {
        // The message is parsed first, so a tip and status separated by "@@@" are available for
        // the callback steps further down.
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "get code success:" + msg);
        CaptchaSpitBean bean = parseCaptchaBean(msg);
        // The toast is shown before the null check, so it appears even when no callback was
        // supplied.
        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), ResUtils.getString(R.string.q1_send_verification_for_phone));
        String callbackMsg = ResUtils.getString(R.string.q1_send_verification_for_phone) + " " + ret;
        if (null == callback) {
            return;
        }
        // onValidateFailed is called on this success path too, with the sent-notice text, a space,
        // and ret.
        callback.onValidateFailed(callbackMsg);
        if (null != bean) {
            // Runs before onValidated, so a rejection is signalled first. onValidated is sent only when
            // the message carried a status, and it passes that status as the last argument.
            onCaptchaRejected(bean, callback);
            callback.onValidated(true, ResUtils.getString(R.string.q1_send_verification_success), 0, bean.getStatusCode());
        }
    }

    /**
     * 状态码为 -1 时通知回调
     *
     * @param bean     验证码结构体
     * @param callback
     */
    private void onCaptchaRejected(CaptchaSpitBean bean, ValidateCallback callback) {
        // Shared by the success and failure handlers, which both call it before their final
        // onValidated.
        if (null == callback) {
            return;
        }
        // onValidateStart fires only under login logic 2 and only for a status of exactly -1. Empty,
        // non-numeric or other statuses are ignored here.
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2() && !TextUtils.isEmpty(bean.getStatusCode())) {
            int code = ParseUtils.stringToInt(bean.getStatusCode(), 0);
            if (-1 == code) {
                callback.onValidateStart();
            }
        }
    }

    /**
     * 解析验证码结构体
     *
     * @param msg
     * @return
     */
    private CaptchaSpitBean parseCaptchaBean(String msg) {
        CaptchaSpitBean spitBean = null;
        if (!TextUtils.isEmpty(msg)) {
            // For "Too frequent@@@-1" the tip is "Too frequent" and the status is "-1". For
            // "a@@@b@@@c" only the first two parts are used. "tip@@@" splits to one element
            // because trailing empties are dropped, so it yields null and logs a warning. "@@@-1"
            // gives an empty tip.
            String[] splits = msg.split("@@@");
            if (splits.length > 1) {
                spitBean = new CaptchaSpitBean();
                spitBean.setTipMessage(splits[0]);
                spitBean.setStatusCode(splits[1]);
            } else {
                Q1LogUtils.w(Q1Tag.Q1_LOGIN, "不符合预期格式：包含@@@才做msg拆分");
            }
        }
        // Null means the message had no usable "@@@" structure, and both handlers then fall back
        // to the raw values.
        return spitBean;
    }

    /**
     * 处理 获取验证码失败
     *
     * @param code      错误码
     * @param msg       错误信息
     * @param callback
     */
    private void handleCodeFailure(int code, String msg, ValidateCallback callback) {
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "get code failure:" + msg + "errorCode:" + code);
        // These start as the server's values and are replaced only when the message parses into a
        // bean.
        int realCode = code;
        String realMsg = msg;
        CaptchaSpitBean bean = parseCaptchaBean(msg);
        if (null != bean) {
            // The parsed status overrides the server code, and a non-numeric status becomes 0. For
            // example, code 500 with "Locked@@@-1" gives realCode -1 and realMsg "Locked", so the
            // callback gets onMessage("Locked") and then onValidated(false, "Locked", -1, "-1").
            realCode = ParseUtils.stringToInt(bean.getStatusCode(), 0);
            realMsg = bean.getTipMessage();
            // This runs before the toast and the other callbacks, so an onValidateStart for status
            // -1 arrives first.
            onCaptchaRejected(bean, callback);
        }
        // The toast shows the tip, or the raw message when none was parsed, whether or not a
        // callback exists.
        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), realMsg);
        if (null == callback) {
            return;
        }
        callback.onMessage(realMsg);
        // The last argument is always the decimal text of realCode. When no bean was parsed, it is
        // the server code itself.
        callback.onValidated(false, realMsg, realCode, String.valueOf(realCode));
    }

}
