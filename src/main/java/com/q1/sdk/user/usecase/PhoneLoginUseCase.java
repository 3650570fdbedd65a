package com.q1.sdk.user.usecase;

import android.app.Activity;
import android.text.TextUtils;

import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.GenericCallback;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.LoginPageInfo;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.listener.PhoneLoginCallback;
import com.q1.sdk.utils.MatcherUtils;

/**
 * @Description: 手机号登录Usecase
 */
public class PhoneLoginUseCase implements IUseCase {
	
	
	/**
	 * The same detail code resolves through the login table for LOGIN and the bind table for
	 * BIND_PHONE. Each module reports to its own flow, and other modules only show the message.
	 */
	private void showLoginError(ToastCode.CodeModule module, ToastCode.CodeDetailLogin codeDetailLogin) {
		Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
		switch (module) {
		case LOGIN:
			ToastCode loginCode = ToastCode.getLoginCode(ToastCode.CodeFrom.BC, codeDetailLogin);
			Q1ToastUtils.showTipsAndReport(activity, loginCode);
			LoginResultDispatcher.reportLoginError(loginCode.errorCode, loginCode.errorMsg);
			break;
		case BIND_PHONE:
			ToastCode bindCode = ToastCode.getBindCode(ToastCode.CodeFrom.BC, codeDetailLogin);
			Q1ToastUtils.showTipsAndReport(activity, bindCode);
			CacheFactory.obtainUseCase(AccountBindUseCase.class).reportBindError(bindCode.errorCode, bindCode.errorMsg);
			break;
		default:
			Q1ToastUtils.showTips(activity, codeDetailLogin.msg());
			break;
		}
	}
	
	/**
	 * 验证手机号是否可用
	 */
	public boolean isValidPhone(String phone,ToastCode.CodeModule module) {
		// Empty input gets BC_PARAM_04 before the format check, which would otherwise report
		// BC_PARAM_06.
		if (TextUtils.isEmpty(phone)) {
			showLoginError(module, ToastCode.CodeDetailLogin.BC_PARAM_04);
			return false;
		}
		if (!MatcherUtils.isNumber11(phone)) {
			showLoginError(module, ToastCode.CodeDetailLogin.BC_PARAM_06);
			return false;
		}
		return true;
	}
	
	/**
	 * 手机号登录
	 * @param mobile
	 * @param directLogin
	 * @param callback
	 */
	public void loginByPhone(ToastCode.CodeModule module, String mobile, final String code, boolean directLogin, GenericCallback<LoginEntity> callback) {
		// The code is checked through CaptchaUseCase.validatePhone rather than isValidPhone, and
		// errors are reported under the caller's module.
		if (!CacheFactory.obtainUseCase(CaptchaUseCase.class).validatePhone(code, module)) {
			return;
		}
		
		// Only the direct path needs the network; otherwise the account login page opens with
		// mobile and code filled in.
		if (directLogin) {
			if (!NetWorkUtils.getNetworkStatus(module, ToastCode.CodeFrom.BC)) {
				return;
			}

			PhoneLoginCallback phoneLoginCallback = new PhoneLoginCallback(mobile, 1, callback);
			// mobile is encrypted while code is sent as given. PhoneLoginCallback handles the
			// response and also receives mobile and callback.
			UserApi.getInstance().phoneLoginV2(AESHelper.encrypt(mobile), code, false, 4, phoneLoginCallback);
		} else {
			UIManager.getInstance().show(UserPages.LOGIN_PAGE, new LoginPageInfo(LoginPageInfo.LoginType.ACCOUNT, mobile, code));
		}
	}
}
