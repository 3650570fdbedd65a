/*
 * Runs the login module's password flows: checking the current password, updating it, changing it
 * with a captcha, resetting it with a captcha, and logging in again with the new password. Each
 * public flow checks its input first and stops at the first failure, after a tip has been shown.
 * It then checks the network, except in the reset flow, and calls UserApi with some fields
 * AES-encrypted. Successful verify, update and captcha-change requests go through
 * notifyOldPwdSuccess, which logs in again and calls onConfirm. Their failures go through
 * notifyOldPwdFailed to onInput, while resetPasswordWithCaptcha passes its raw result to an
 * InnerCallback.
 */
package com.q1.sdk.user.usecase;

import android.app.Activity;
import android.text.TextUtils;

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
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.R;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.ActionCallback;
import com.q1.sdk.user.callback.InputCallback;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1Utils;

/**
 * @Description: 改密Usecase
 */
public class ChangePasswordUseCase implements IUseCase {
	
	
	private Q1Tag getLogTag(){
		return Q1Object.Q1LoginObject.getTag();
	}
	
	/**
	 * For the LOGIN module the detail becomes a BC login ToastCode, which is shown, reported and
	 * sent to LoginResultDispatcher as a login error; any other module only shows the detail's
	 * message.
	 */
	private void showLoginError(ToastCode.CodeModule module, ToastCode.CodeDetailLogin codeDetailLogin) {
		Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
		if (ToastCode.CodeModule.LOGIN.equals(module)) {
			ToastCode errorCode = ToastCode.getLoginCode(ToastCode.CodeFrom.BC, codeDetailLogin);
			Q1ToastUtils.showTipsAndReport(activity, errorCode);
			LoginResultDispatcher.reportLoginError(errorCode.errorCode, errorCode.errorMsg);
		} else {
			Q1ToastUtils.showTips(activity, codeDetailLogin.msg());
		}
	}
	
	private void onOldPwdSuccess(String userName, String password, InputCallback callback) {
		Q1Logger.report(ReportConstants.REQUEST_UPDATE_OLD_PWD_SUC, ReportUtils.getPropertiesMap(userName, 0), getLogTag());
		// Logs in with the user name held in UserRepository, not the userName argument, which
		// every caller fills with the server result text; password is the plain new password.
		loginWithNewPassword(CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserName(), password, new InnerCallback<LoginEntity>(){
			@Override
			public void onSuccess(LoginEntity loginEntity, String message) {
			    // Result code 0 is sent with the cached UserInfo, which loginWithNewPassword has
			    // already refreshed from the new login before calling back.
			    LoginResultDispatcher.dispatchChangePasswordResult(0, CacheFactory.obtainRepository(UserRepository.class).getUserInfo(),ResUtils.getString(R.string.q1_login_response_success));
				if (callback != null) {
					callback.onConfirm();
				}
			}
			
			// A failed relogin only cancels the input callback; loginWithNewPassword has already
			// dispatched the login failure.
			@Override
			public void onFailure(int code, String message) {
				if (callback != null) {
					callback.onCancel();
				}
			}
		});
	}
	
	/**
	 * Reports the failure code, then calls onInput with the first argument, which every caller
	 * fills with the server's failure message.
	 */
	private void onOldPwdFailed(String userName, int code, InputCallback callback) {
		Q1Logger.report(ReportConstants.REQUEST_UPDATE_OLD_PWD_FAILED, ReportUtils.getPropertiesMap(userName, code), getLogTag());
		if (callback != null) {
			callback.onInput(userName);
		}
	}
	
	/**
	 * A null or empty password fails with BC_PARAM_02 before the pattern check runs, and a pattern
	 * mismatch fails with BC_PARAM_03; each failure shows a tip through showLoginError before
	 * returning false.
	 */
	public boolean isValidPassword(String password,ToastCode.CodeModule module) {
		if (TextUtils.isEmpty(password)) {
			showLoginError(module, ToastCode.CodeDetailLogin.BC_PARAM_02);
			return false;
		}
		if (!MatcherUtils.matchPass(password)) {
			showLoginError(module, ToastCode.CodeDetailLogin.BC_PARAM_03);
			return false;
		}
		return true;
	}
	
	/**
	 * 输入密码校验
	 * @param password
	 * @param callback
	 */
	public void verifyOldPassword(final String password, final InputCallback callback) {
		if (!isValidPassword(password, ToastCode.CodeModule.LOGIN)) {
			return;
		}
		if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
			return;
		}
		UserApi userApi = UserApi.getInstance();
		// Only the encrypted password goes to the server; the plain value is kept for the relogin
		// on success.
		userApi.changePwd(AESHelper.encrypt(password), new InnerCallback<String>() {
			@Override
			public void onSuccess(String statusCode, String serviceResult) {
				notifyOldPwdSuccess(ChangePasswordUseCase.this, serviceResult, password, callback);
			}
			
			@Override
			public void onFailure(int code, String message) {
				notifyOldPwdFailed(ChangePasswordUseCase.this, message, code, callback);
			}
		});
	}
	
	/**
	 * 使用新密码登录
	 * @param userName
	 * @param password
	 * @param callback
	 */
	public void loginWithNewPassword(final String userName, final String password, final InnerCallback<LoginEntity> callback) {
		// A failed check returns without invoking callback, so a caller waiting on it gets neither
		// onSuccess nor onFailure.
		if (!CacheFactory.obtainUseCase(AccountLoginUseCase.class).validateUserName(userName, ToastCode.CodeModule.LOGIN)) {
			return;
		}
		// The password check goes through the cached ChangePasswordUseCase instance rather than
		// this one.
		if (!CacheFactory.obtainUseCase(ChangePasswordUseCase.class).isValidPassword(password, ToastCode.CodeModule.LOGIN)) {
			return;
		}
		CacheFactory.obtainUseCase(AccountLoginUseCase.class).login(userName, password, new InnerCallback<LoginEntity>() {
			@Override
			public void onSuccess(LoginEntity loginEntity, String message) {
				Q1LogUtils.d(Q1Tag.Q1_LOGIN, "修改密码后登录成功");
				// User info is refreshed from the login result first, so the UserRepository read
				// below and the saved account hold the new login's data.
				CacheFactory.obtainUseCase(LoginUseCase.class).refreshUserInfo(loginEntity);
			    UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
				AccountRepository accountRepository = CacheFactory.obtainRepository(AccountRepository.class);
				// Saves the account under the refreshed user name, together with the plain new
				// password.
				accountRepository.saveAccount(userInfo.getUserName(), password, 2, userInfo);
				
				if (callback != null) {
					callback.onSuccess(loginEntity, message);
				}
			}
			
			@Override
			public void onFailure(int code, String message) {
			    // The login failure is dispatched with null user info before the caller's callback
			    // runs.
			    LoginResultDispatcher.dispatchLoginResult(code, null, message);
				if (callback != null) {
					callback.onFailure(code, message);
				}
			}
		});
	}
	
	/**
	 * 更新密码
	 * @param oldPassword
	 * @param newPassword
	 * @param callback
	 */
	public void updatePassword(final String oldPassword, final String newPassword, final InputCallback callback) {
		// Only emptiness is checked here, with fixed tips, and isValidPassword is not used, so a
		// non-empty new password is sent without the pattern check.
		if (TextUtils.isEmpty(oldPassword)) {
			Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "旧密码为空");
			return;
		}
		if (TextUtils.isEmpty(newPassword)) {
			Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "新密码为空");
			return;
		}
		if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
			return;
		}
		
		UserApi userApi = UserApi.getInstance();
		// The old password is sent as given, while the new one is AES-encrypted.
		userApi.updateOldPassword(oldPassword, AESHelper.encrypt(newPassword), new InnerCallback<String>() {
			@Override
			public void onSuccess(String statusCode, String serviceResult) {
				notifyOldPwdSuccess(ChangePasswordUseCase.this, serviceResult, newPassword, callback);
			}
			
			@Override
			public void onFailure(int code, String message) {
				notifyOldPwdFailed(ChangePasswordUseCase.this, message, code, callback);
			}
		});
	}
	
	/**
	 * 使用验证码修改密码
	 * @param userName
	 * @param newPassword
	 * @param captcha
	 * @param callback
	 */
	public void changePasswordWithCode(final String userName, final String newPassword, final String captcha, final InputCallback callback, ActionCallback actionCallback) {
		if (!CacheFactory.obtainUseCase(AccountLoginUseCase.class).validateUserName(userName, ToastCode.CodeModule.LOGIN)) {
			return;
		}
		if (!isValidPassword(newPassword, ToastCode.CodeModule.LOGIN)) {
			return;
		}
		// The captcha is checked with CaptchaUseCase.validatePhone, and errors are reported under
		// the LOGIN module.
		if (!CacheFactory.obtainUseCase(CaptchaUseCase.class).validatePhone(captcha, ToastCode.CodeModule.LOGIN)) {
			return;
		}
		
		if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
			return;
		}
		
		UserApi userApi = UserApi.getInstance();
		// User name and new password are encrypted; the captcha is sent as given.
		userApi.findPassword(AESHelper.encrypt(userName), AESHelper.encrypt(newPassword), captcha, new InnerCallback<String>() {
			@Override
			public void onSuccess(String statusCode, String serviceResult) {
				notifyOldPwdSuccess(ChangePasswordUseCase.this, serviceResult, newPassword, callback);
			}
			
			@Override
			public void onFailure(int code, String message) {
				// this server code is handed to the action callback instead of the input callback
				if (code == 100201442) {
					actionCallback.onAction();
				} else {
					notifyOldPwdFailed(ChangePasswordUseCase.this, message, code, callback);
				}
			}
		});
	}
	
	/**
	 * 使用验证方式重置密码
	 * @param userId
	 * @param userName
	 * @param phone
	 * @param captcha
	 * @param newPassword
	 * @param callback
	 */
	public void resetPasswordWithCaptcha(final String userId, final String userName, final String phone, final String captcha, final String newPassword, final InnerCallback<String> callback) {
		// A null, empty or non-numeric userId skips every check and request; it shows the
		// invalid-user-id tip and logs the value in brackets. For example, userId "12a" ends in
		// the else branch.
		if (!TextUtils.isEmpty(userId) && Q1Utils.isNumeric(userId)) {
			if (!CacheFactory.obtainUseCase(AccountLoginUseCase.class).validateUserName(userName, ToastCode.CodeModule.LOGIN)) {
				return;
			}
			if (!CacheFactory.obtainUseCase(PhoneLoginUseCase.class).isValidPhone(phone, ToastCode.CodeModule.LOGIN)) {
				return;
			}
			if (!CacheFactory.obtainUseCase(CaptchaUseCase.class).validatePhone(captcha, ToastCode.CodeModule.LOGIN)) {
				return;
			}
			if (!CacheFactory.obtainUseCase(ChangePasswordUseCase.class).isValidPassword(newPassword, ToastCode.CodeModule.LOGIN)) {
				return;
			}

			UserApi userApi = UserApi.getInstance();
			// No network check comes before this request; userId and captcha are sent as given,
			// while user name, phone and new password are encrypted.
			userApi.retrieveAccountPassword(userId, AESHelper.encrypt(userName), AESHelper.encrypt(phone), captcha, 7, AESHelper.encrypt(newPassword), new InnerCallback<String>() {
				@Override
				public void onSuccess(String statusCode, String serviceResult) {
					Q1LogUtils.d(Q1Tag.Q1_LOGIN, "修改密码成功");
					// Success and failure are each reported under the log tag, then passed
					// straight to callback, with no relogin and no dispatch.
					Q1Logger.report(ReportConstants.REQUEST_CHECK_CAPTCHA_PWD_SUC, ReportUtils.getPropertiesMap(serviceResult, 0), ChangePasswordUseCase.getLogTagOf(ChangePasswordUseCase.this));
					if (callback != null) {
						callback.onSuccess(statusCode, serviceResult);
					}
				}
				
				@Override
				public void onFailure(int code, String message) {
					Q1Logger.report(ReportConstants.REQUEST_CHECK_CAPTCHA_PWD_FAILED, ReportUtils.getPropertiesMap(message, code), ChangePasswordUseCase.getLogTagOf(ChangePasswordUseCase.this));
					if (callback != null) {
						callback.onFailure(code, message);
					}
				}
			});
		} else {
			String userIDInvalid = ResUtils.getString(R.string.q1_userid_invalid);
			Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), userIDInvalid);
			Q1LogUtils.e(Q1Tag.Q1_LOGIN, userIDInvalid + "[" + userId + "]");
		}
	}
	
	/**
	 * Static forwarder that lets the anonymous callbacks reach the private getLogTag of the given
	 * instance.
	 */
	public static Q1Tag getLogTagOf(final ChangePasswordUseCase changePasswordUseCase){
		return changePasswordUseCase.getLogTag();
	}
	
	/**
	 * Forwards to the private onOldPwdSuccess; the callers pass the server result as userName and
	 * the plain new password.
	 */
	public static void notifyOldPwdSuccess(final ChangePasswordUseCase changePasswordUseCase,String userName ,String password ,final InputCallback callback){
		changePasswordUseCase.onOldPwdSuccess(userName, password, callback);
	}
	
	/**
	 * Forwards to the private onOldPwdFailed; every caller passes the server failure message as
	 * userName.
	 */
	public static void notifyOldPwdFailed(final ChangePasswordUseCase changePasswordUseCase,String userName,final int code,final InputCallback callback){
		changePasswordUseCase.onOldPwdFailed(userName, code, callback);
	}
}
