/*
 * Exposes static phone-binding operations: requesting an SMS captcha, binding a phone with that
 * captcha, and reporting the current binding status. Every public method first checks the static
 * isInit flag and then the login state, which is read from the UserInfo cached in UserRepository,
 * and reports error -1 or -2 to the listener when a check fails. Binding goes through
 * AccountBindUseCase and, only after it succeeds, a forced session refresh through SessionUseCase,
 * so the listener hears success only once both steps have completed. The query path runs
 * synchronously from cached user data, with no network call.
 */
package com.q1.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.QueryPhoneModel;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.LoginResultCallback;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.usecase.AccountBindUseCase;
import com.q1.sdk.user.usecase.SessionUseCase;
import com.q1.sdk.utils.MatcherUtils;

/**
 * SDK对开发者开放的Api。
 */

@SuppressWarnings("unused")
public class Q1SdkOpenApi {
    /**
     * Read at the start of every public method; when false, the method logs a warning, reports
     * error -1 and returns.
     */
    private static boolean isInit;

    static {
        // Runs when the class is initialized, which happens before any of its static methods can
        // execute.
        isInit = true;
    }

    /**
     * 请求短信
     *
     * @param phone    手机号明文
     * @param listener 回调
     */
    public static void requestCaptchaForBinding(String phone, final IQ1Callback listener) {
        // Checks run in a fixed order (init, login, phone format), and any failure returns before
        // the network request is made.
        if (!isInit) {
            String tips = "requestCaptchaForBinding 不可被调用，必须使用示例用户体系才能调用";
            Q1LogUtils.w(getTag(), tips);
            listener.onError(-1, tips);
            return;
        }
        if (isNonLogin()) {
            dispatchNonLoginError(listener);
            return;
        }
        // For an invalid phone, checkPhone has already shown a toast, and the listener receives no
        // callback.
        if (!checkPhone(phone)) {
            return;
        }
        //AES加密后再请求接口
        UserApi.getInstance().requestCaptcha(AESHelper.encrypt(phone), 5, new InnerCallback<String>() {
            // The captcha result string from the server is forwarded unchanged, and the msg
            // argument is dropped.
            @Override
            public void onSuccess(String data, String msg) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            // The server's status code and error text are passed through without being mapped.
            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onError(statusCode, error);
                }
            }
        });
    }

    /**
     * Rejects null or empty input first, then input that MatcherUtils.isNumber11 rejects. Each
     * rejection shows a localized toast on the activity held by ContextRepository and returns
     * false.
     */
    private static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), ResUtils.getString(com.q1.sdk.user.R.string.q1_enter_phone_number));
            return false;
        }
        if (!MatcherUtils.isNumber11(phone)) {
            Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), ResUtils.getString(com.q1.sdk.user.R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    /**
     * 绑定手机号
     *
     * @param phone    手机号明文
     * @param captcha  短信验证码
     * @param listener 回调
     */
    public static void bindPhoneAndQuery(String phone, String captcha, final IQ1Callback<QueryPhoneModel> listener) {
        // Uses the same -1 and -2 guards as the captcha request, but performs no local
        // phone-format check before binding.
        if (!isInit) {
            String tips = "bindPhoneAndQuery 不可被调用，必须使用示例用户体系才能调用";
            Q1LogUtils.w(getTag(), tips);
            listener.onError(-1, tips);
            return;
        }
        if (isNonLogin()) {
            dispatchNonLoginError(listener);
            return;
        }
        // Bind, then refreshSession(true). The QueryPhoneModel is built only inside the refresh
        // success callback, so it reads whatever UserInfo the repository holds after the refresh.
        CacheFactory.obtainUseCase(AccountBindUseCase.class).bindPhone(phone, captcha, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                //绑定成功后需要更新session
                CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(true, new LoginResultCallback() {
                    @Override
                    public void onLoginSuccess(LoginEntity loginEntity) {
                        if (listener != null) {
                            final QueryPhoneModel queryPhoneModel = getQueryPhoneModel();
                            listener.onSuccess(queryPhoneModel);
                        }
                    }

                    // If the bind succeeded but the refresh fails, the listener still gets
                    // onError, carrying the refresh's status code.
                    @Override
                    public void onFailure(int statusCode, String error) {
                        if (listener != null) {
                            listener.onError(statusCode, error);
                        }
                    }
                });

            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onError(statusCode, error);
                }
            }
        });
    }

    /**
     * 查询绑定手机号
     *
     * @param listener 回调
     */
    public static void queryBindingPhone(IQ1Callback<QueryPhoneModel> listener) {
        // Completes synchronously on the calling thread and reads only cached data.
        if (!isInit) {
            String tips = "queryBindingPhone 不可被调用，必须使用示例用户体系才能调用";
            Q1LogUtils.w(getTag(), tips);
            listener.onError(-1, tips);
            return;
        }
        if (isNonLogin()) {
            dispatchNonLoginError(listener);
            return;
        }
        // The isNonLogin check just above ensured that UserInfo was non-null, which
        // getQueryPhoneModel relies on because it dereferences it.
        QueryPhoneModel queryPhoneModel = getQueryPhoneModel();
        listener.onSuccess(queryPhoneModel);
    }

    /**
     * Maps isBindMobile to isbindphone, giving -1 when bound and 0 when not, with a matching
     * message. maskphone is copied from getMobile in both cases.
     */
    @NonNull
    private static QueryPhoneModel getQueryPhoneModel() {
        final UserInfo userInfo = getUserInfo();
        QueryPhoneModel queryPhoneModel = new QueryPhoneModel();
        if (userInfo.isBindMobile()) {
            queryPhoneModel.setMessage("已绑定手机号");
            queryPhoneModel.setIsbindphone(-1);
        } else {
            queryPhoneModel.setIsbindphone(0);
            queryPhoneModel.setMessage("未绑定手机号");
        }

        queryPhoneModel.setMaskphone(userInfo.getMobile());
        return queryPhoneModel;
    }

    /**
     * Follows the same bind-then-refresh flow as bindPhoneAndQuery, but hands the raw LoginEntity
     * to an untyped listener instead of a QueryPhoneModel.
     */
    @Deprecated
    public static void confirmBindingCaptcha(String phone, String captcha, final IQ1Callback listener) {
        if (!isInit) {
            String tips = "confirmBindingCaptcha 不可被调用，必须使用示例用户体系才能调用";
            Q1LogUtils.w(getTag(), tips);
            listener.onError(-1, tips);
            return;
        }
        if (isNonLogin()) {
            dispatchNonLoginError(listener);
            return;
        }
        CacheFactory.obtainUseCase(AccountBindUseCase.class).bindPhone(phone, captcha, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                //绑定成功后需要更新session
                CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(true, new LoginResultCallback() {
                    @Override
                    public void onLoginSuccess(LoginEntity loginEntity) {
                        if (listener != null) {
                            listener.onSuccess(loginEntity);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        if (listener != null) {
                            listener.onError(statusCode, error);
                        }
                    }
                });

            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onError(statusCode, error);
                }
            }
        });
    }

    /**
     * Every not-logged-in rejection in this class uses code -2 with a login prompt.
     */
    private static void dispatchNonLoginError(IQ1Callback listener) {
        listener.onError(-2, "请先登录");
    }

    private static UserInfo getUserInfo() {
        return CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
    }

    /**
     * Login state depends only on whether UserRepository currently returns a UserInfo; the
     * repository is queried again on each call.
     */
    private static boolean isNonLogin() {
        return getUserInfo() == null;
    }

    /**
     * The tag for the init-guard warnings comes from the shared Q1InitObject.
     */
    private static Q1Tag getTag() {
        return Q1Object.Q1InitObject.getTag();
    }
}
