/*
 * Starts third-party sign-in for several channels and turns each channel's auth result into a
 * server login plus report events. Each public login method fetches a channel use case from
 * CacheFactory and hands it a LoginResultCallback. Failures are reported as thirdAuthFailed plus a
 * trace event. Successes go through a static forward helper into a private handler that reports
 * thirdAuthSuccess, checks the network, builds a BaseLoginCallback and calls a UserApi endpoint.
 * Every method first asks PatchProxy with its own index and skips its body when the result is
 * isSupported; the class keeps no instance fields, and shared state lives in the repositories and
 * use cases obtained from CacheFactory.
 */
package com.q1.sdk.user.usecase;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.constants.ToastCode.CodeFrom;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.constants.enums.EventStreamEnum.Login;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.CountCallback;
import com.q1.sdk.user.contract.LoginResultCallback;
import com.q1.sdk.user.entity.DouYinHistoryAccountInfo;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.ThirdEntity;
import com.q1.sdk.user.event.ResultCodes;
import com.q1.sdk.user.listener.BaseLoginCallback;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.utils.DouYinConfigInfo;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1MetaUtils;

import java.util.HashMap;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * The only field is the static changeQuickRedirect. Each anonymous callback below declares its
 * own, so each can be redirected on its own, and reaches back into this class through
 * ThirdLoginUseCase.this.
 */
public class ThirdLoginUseCase implements IUseCase {
	// Hot-fix redirect: when a patch takes over a method, the original body is skipped.
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Builds the base properties from ReportUtils.getPropertiesMap(errorMsg, errorCode), adds the
	 * channel under "platform", and reports them as "thirdAuthSuc" under getLoginTag(). Every
	 * caller in this class passes 0 as errorCode.
	 */
	private void reportThirdAuthSuccess(int errorCode, String errorMsg, String channel) {
		if (!PatchProxy.proxy(
				new Object[]{Integer.valueOf(errorCode), errorMsg, channel}, this, changeQuickRedirect, false, 2662,
				new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
			HashMap<String, Object> properties = ReportUtils.getPropertiesMap(errorMsg, errorCode);
			properties.put("platform", channel);
			Q1Logger.report("thirdAuthSuc", properties, getLoginTag());
		}
	}

	/**
	 * Shared by loginWeixin and loginQQ, which pass the token JSON as data and fixed values for
	 * loginType, appId and channelId. The order is: report success, parse, log, check the network,
	 * build the callback, then call openUserLogin. Every early exit only logs, so the caller gets
	 * no result back through this method.
	 */
	private void doThirdTokenLogin(final ToastCode.CodeFrom codeFrom, String data, String errMsg,
			final String channel, final int loginType, String appId, final int channelId) {
		if (PatchProxy.proxy(new Object[]{codeFrom, data, errMsg, channel, Integer.valueOf(loginType),
				appId, Integer.valueOf(channelId)}, this, changeQuickRedirect, false, 2664, new Class[]{CodeFrom.class,
				String.class, String.class, String.class, Integer.TYPE, String.class, Integer.TYPE},
				Void.TYPE).isSupported) {
			return;
		}
		if (!TextUtils.isEmpty(data)) {
			// Success is reported before parsing, so a payload that later fails to parse is still
			// counted as an auth success.
			reportThirdAuthSuccess(0, errMsg, channel);
			ThirdEntity thirdEntity = null;
			// A parse exception is caught and logged, which leaves thirdEntity null so that the
			// check below ends the flow without a server call.
			try {
				thirdEntity = GsonUtils.toBean(data, ThirdEntity.class);
			} catch (Exception e) {
				Q1LogUtils.e(Q1Tag.Q1_LOGIN, "doThirdTokenLogin data 不符合预期格式");
			}
			if (null == thirdEntity) {
				Q1LogUtils.e(Q1Tag.Q1_LOGIN, "doThirdTokenLogin ThirdEntity is null");
				return;
			}
			// Prints "***" when a token is present and "" otherwise, so this log never shows the
			// token itself.
			Q1LogUtils.d(Q1Tag.Q1_LOGIN, "doThirdTokenLogin ThirdEntity:"
					+ (TextUtils.isEmpty(thirdEntity.getAccess_token()) ? "" : "***"));

			// When getNetworkStatus returns false the method stops before any request. Whatever
			// the user sees is up to that call, which gets the LOGIN module and the caller's
			// codeFrom.
			if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, codeFrom)) {
				return;
			}

			// Starts from BaseLoginCallback.saveUserRecord(), while the other two login paths use
			// new BaseLoginCallback.Builder(). loginType is passed on unchanged, so 7 for
			// loginWeixin and 8 for loginQQ.
			BaseLoginCallback callback = BaseLoginCallback.saveUserRecord().setLoginType(loginType).
					setCallback(new InnerCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void handleLoginSuccess(LoginEntity loginEntity, String msg) {
					if (!PatchProxy.proxy(new Object[]{loginEntity, msg}, this, changeQuickRedirect, false,
							2692, new Class[]{LoginEntity.class, String.class}, Void.TYPE).isSupported) {
						// On success this path only closes the one-key auth page. A failure
						// shows errMsg as a tip on the current activity.
						CacheFactory.obtainUseCase(ShanyanLogin.class).finishAuthActivity();
					}
				}
				public void onFailure(int errCode, String errMsg) {
					if (!PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this,
							changeQuickRedirect, false, 2693, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
						Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),
								errMsg);
					}
				}
				// The generic success entry casts to LoginEntity; an entity of any other type
				// would throw ClassCastException here.
				public void onSuccess(Object entity, String msg) {
					if (!PatchProxy.proxy(new Object[]{entity, msg}, this, changeQuickRedirect, false, 2694,
							new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
						handleLoginSuccess((LoginEntity) entity, msg);
					}
				}
			}).build();

			// The server login uses the access token and open id parsed from data, with the
			// caller's appId and channelId. The outcome arrives only through the callback built
			// above.
			UserApi.getInstance().openUserLogin(appId, channelId, thirdEntity.getAccess_token(),
					thirdEntity.getOpenid(), callback);

		} else {
			Q1LogUtils.e(Q1Tag.Q1_LOGIN, "doThirdTokenLogin: data is empty, loginType: " + loginType);
		}
	}

	/**
	 * The trace event name is the enum constant's name, so Login.WXTokenSuc is reported as
	 * "WXTokenSuc".
	 */
	private void reportLoginEvent(EventStreamEnum.Login login) {
		if (!PatchProxy.proxy(new Object[]{login}, this, changeQuickRedirect, false, 2670,
				new Class[]{EventStreamEnum.Login.class}, Void.TYPE).isSupported) {
			CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(
					new EventStatusEntity(login.name()));
		}
	}

	/**
	 * Static forward helpers let the anonymous callbacks reach the private methods. Each has its
	 * own patch index, so a patch can take over a call either here or in the private target.
	 */
	public static void forwardReportThirdAuthSuccess(ThirdLoginUseCase thirdLoginUseCase, int code, String msg,
			String channel) {
		if (!PatchProxy.proxy(new Object[]{thirdLoginUseCase, Integer.valueOf(code), msg, channel}, null,
				changeQuickRedirect, true, 2676, new Class[]{ThirdLoginUseCase.class, Integer.TYPE, String.class,
				String.class}, Void.TYPE).isSupported) {
			thirdLoginUseCase.reportThirdAuthSuccess(code, msg, channel);
		}
	}

	/**
	 * Forwards to doThirdTokenLogin with every argument unchanged.
	 */
	public static void forwardDoThirdTokenLogin(ThirdLoginUseCase thirdLoginUseCase, CodeFrom codeFrom, String data,
			String errMsg, String channel, int loginType, String appId, int channelId) {
		if (!PatchProxy.proxy(new Object[]{thirdLoginUseCase, codeFrom, data, errMsg, channel, Integer.valueOf(loginType),
				appId, Integer.valueOf(channelId)}, null, changeQuickRedirect, true, 2673, new Class[]{ThirdLoginUseCase.class,
				CodeFrom.class, String.class, String.class, String.class, Integer.TYPE, String.class,
				Integer.TYPE}, Void.TYPE).isSupported) {
			thirdLoginUseCase.doThirdTokenLogin(codeFrom, data, errMsg, channel, loginType, appId, channelId);
		}
	}

	/**
	 * Forwards to reportLoginEvent.
	 */
	public static void forwardReportLoginEvent(ThirdLoginUseCase thirdLoginUseCase, Login login) {
		if (!PatchProxy.proxy(new Object[]{thirdLoginUseCase, login}, null, changeQuickRedirect, true, 2674,
				new Class[]{ThirdLoginUseCase.class, Login.class}, Void.TYPE).isSupported) {
			thirdLoginUseCase.reportLoginEvent(login);
		}
	}

	/**
	 * Forwards to notifyAccountRecovered; used after a history sdk open id has been stored.
	 */
	public static void forwardNotifyAccountRecovered(ThirdLoginUseCase thirdLoginUseCase, String sdkOpenId) {
		if (!PatchProxy.proxy(new Object[]{thirdLoginUseCase, sdkOpenId}, null, changeQuickRedirect, true, 2678,
				new Class[]{ThirdLoginUseCase.class, String.class}, Void.TYPE).isSupported) {
			thirdLoginUseCase.notifyAccountRecovered(sdkOpenId);
		}
	}

	/**
	 * Forwards to doDouYinThirdLogin with the raw auth value as acc.
	 */
	public static void forwardDoDouYinThirdLogin(ThirdLoginUseCase thirdLoginUseCase, String acc, String errMsg) {
		if (!PatchProxy.proxy(new Object[]{thirdLoginUseCase, acc, errMsg}, null, changeQuickRedirect, true, 2677,
				new Class[]{ThirdLoginUseCase.class, String.class, String.class}, Void.TYPE).isSupported) {
			thirdLoginUseCase.doDouYinThirdLogin(acc, errMsg);
		}
	}

	/**
	 * Forwards to reportThirdAuthFailed; callers pass the callback's data string as code.
	 */
	public static void forwardReportThirdAuthFailed(ThirdLoginUseCase thirdLoginUseCase, String code, String errorMsg,
			int errorCode, String errorMessage, String channel) {
		if (!PatchProxy.proxy(new Object[]{thirdLoginUseCase, code, errorMsg, Integer.valueOf(errorCode), errorMessage,
				channel}, null, changeQuickRedirect, true, 2675, new Class[]{ThirdLoginUseCase.class, String.class,
				String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
			thirdLoginUseCase.reportThirdAuthFailed(code, errorMsg, errorCode, errorMessage, channel);
		}
	}

	/**
	 * An empty or null sdkOpenId only logs. Otherwise it takes the mode from DouYinUseCase and the
	 * app id from DouYinConfigInfo and calls notifyDouyinAccountRecover. Both outcomes are only
	 * logged, so nothing else changes state.
	 */
	private void notifyAccountRecovered(String sdkOpenId) {
		if (!PatchProxy.proxy(new Object[]{sdkOpenId}, this, changeQuickRedirect, false, 2672,
				new Class[]{String.class}, Void.TYPE).isSupported) {
			if (TextUtils.isEmpty(sdkOpenId)) {
				Q1LogUtils.i(Q1Tag.Q1_LOGIN, "账号找回成功通知接口，不存在抖音老账号，不需要通知");
			} else {
				int mode = CacheFactory.obtainUseCase(DouYinUseCase.class).getMode();
				UserApi.getInstance().notifyDouyinAccountRecover(DouYinConfigInfo.ConfigJson.getAppId(), mode,
						sdkOpenId, new com.q1.sdk.callback.InnerCallback<String>() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void handleRecoverSuccess(String data, String msg) {
						if (!PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 2704,
								new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
							Q1LogUtils.i(Q1Tag.Q1_LOGIN, "账号找回成功通知接口:" + GsonUtils.toJson(data));
						}
					}
					public void onFailure(int errorCode, String msg) {
						if (!PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this,
								changeQuickRedirect, false, 2705, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
							Q1LogUtils.i(Q1Tag.Q1_LOGIN, "账号找回成功通知接口，请求后端接口失败，errorCode = "
									+ errorCode + ", msg = " + msg);
						}
					}
					// The generic success entry delegates to handleRecoverSuccess, which only logs
					// the returned data.
					public void onSuccess(String data, String msg) {
						if (!PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 2706,
								new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
							handleRecoverSuccess(data, msg);
						}
					}
				});
			}
		}
	}

	/**
	 * Unlike doThirdTokenLogin, acc is not parsed; it is sent as is to thirdLogin with loginType
	 * 10. Empty acc only logs, with no report and no request.
	 */
	private void doDouYinThirdLogin(String acc, String errMsg) {
		if (PatchProxy.proxy(new Object[]{acc, errMsg}, this, changeQuickRedirect, false, 2669,
				new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (!TextUtils.isEmpty(acc)) {
			// Reported under ResultCodes.CHANNEL_DOUYIN before the network check, so an offline
			// attempt still counts as auth success.
			reportThirdAuthSuccess(0, errMsg, ResultCodes.CHANNEL_DOUYIN);

			if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, CodeFrom.DOUYIN)) {
				return;
			}
			// Uses a plain Builder rather than saveUserRecord(), unlike doThirdTokenLogin.
			BaseLoginCallback callback = new BaseLoginCallback.Builder()
					.setLoginType(10)
					.setCallback(new InnerCallback() {
						public static ChangeQuickRedirect changeQuickRedirect;

						public void handleLoginSuccess(LoginEntity loginEntity, String msg) {
							if (!PatchProxy.proxy(new Object[]{loginEntity, msg}, this, changeQuickRedirect, false,
									2698, new Class[]{LoginEntity.class, String.class}, Void.TYPE).isSupported) {
								Q1LogUtils.i(Q1Tag.Q1_LOGIN,
										"获取用户信息成功，请求后端接口，使用auth_code获取到抖音的openid 和  AccessToken");
								// The open id and token are saved before the one-key auth page is
								// closed.
								CacheFactory.obtainRepository(LoginRepository.class)
										.saveOpenLogin(loginEntity.getOpenId(), loginEntity.getOpenAccessToken());
								// The open id and token are already saved when the auth page
								// closes; the history-account handling below runs after that.
								CacheFactory.obtainUseCase(ShanyanLogin.class).finishAuthActivity();
								// When the login result carries no history account info, no sdk
								// open id is stored and no recover notice is sent.
								if (null != loginEntity.getDouYinHistoryAccountInfo()) {
									Q1LogUtils.i(Q1Tag.Q1_LOGIN, "查询抖音历史账号接口成功:" + GsonUtils.toJson(
											loginEntity.getDouYinHistoryAccountInfo()));
									// The sdk open id is stored in GameConfigRepository before the
									// notice is sent. notifyAccountRecovered then skips an empty
									// id on its own.
									CacheFactory.obtainRepository(GameConfigRepository.class)
											.setDouYinSdkOpenId(loginEntity.getDouYinHistoryAccountInfo().getSdkOpenId());
									// notifyAccountRecovered is private to the outer class, so the
									// call goes through its static forwarder with
									// ThirdLoginUseCase.this.
									forwardNotifyAccountRecovered(ThirdLoginUseCase.this,
											loginEntity.getDouYinHistoryAccountInfo().getSdkOpenId());
								}
							}
						}
						public void onFailure(int errCode, String errMsg) {
							if (!PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), errMsg}, this,
									changeQuickRedirect, false, 2699, new Class[]{Integer.TYPE, String.class},
									Void.TYPE).isSupported) {
								// On failure the code and message are logged, then the message is
								// shown as a tip on the current activity.
								Q1LogUtils.i(Q1Tag.Q1_LOGIN, "获取用户信息成功，请求后端接口失败，errorCode = "
										+ errCode + ", msg = " + errMsg);
								Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class)
										.getActivity(), errMsg);
							}
						}
						public void onSuccess(Object entity, String msg) {
							if (!PatchProxy.proxy(new Object[]{entity, msg}, this, changeQuickRedirect, false,
									2700, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
								handleLoginSuccess((LoginEntity) entity, msg);
							}
						}
					}).build();

			UserApi.getInstance().thirdLogin(DouYinConfigInfo.ConfigJson.getAppId(), acc, callback);

		} else {
			Q1LogUtils.e(Q1Tag.Q1_LOGIN, "doDouYinThirdLogin: acc is empty");
		}
	}

	/**
	 * code is the data string from a failed callback. It is parsed to an int, with 0 as the
	 * fallback argument, for the base properties and also kept raw as "error_code". errorCode goes
	 * in as the string "develop_code" and errorMessage as "develop_message"; for example errorCode
	 * 3 gives develop_code "3". The whole set is reported as "thirdAuthFailed".
	 */
	private void reportThirdAuthFailed(String code, String errorMsg, int errorCode, String errorMessage, String channel) {
		if (PatchProxy.proxy(new Object[]{code, errorMsg, Integer.valueOf(errorCode), errorMessage, channel},
				this, changeQuickRedirect, false, 2663, new Class[]{String.class, String.class, Integer.TYPE, String.class,
				String.class}, Void.TYPE).isSupported) {
			return;
		}
		HashMap<String, Object> properties = ReportUtils.getPropertiesMap(errorMsg,
				ParseUtils.stringToInt(code, 0));
		properties.put("develop_message", errorMessage);
		properties.put("develop_code", String.valueOf(errorCode));
		properties.put("error_code", code);
		properties.put("platform", channel);
		Q1Logger.report("thirdAuthFailed", properties, getLoginTag());
	}

	/**
	 * Asks the server for the history account of sdkOpenId, passing the fixed value 1 and errMsg.
	 * On success it stores the returned sdk open id and sends the recover notice, the same as the
	 * login path in doDouYinThirdLogin; failure is only logged.
	 */
	private void queryDouYinHistoryAccount(String sdkOpenId, String errMsg) {
		if (!PatchProxy.proxy(new Object[]{sdkOpenId, errMsg}, this, changeQuickRedirect, false, 2671,
				new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			UserApi.getInstance().getDouyinHistoryAccount(DouYinConfigInfo.ConfigJson.getAppId(),
					sdkOpenId, 1, errMsg, new InnerCallback<DouYinHistoryAccountInfo>() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onHistoryAccount(DouYinHistoryAccountInfo douYinHistoryAccountInfo, String msg) {
					if (!PatchProxy.proxy(new Object[]{douYinHistoryAccountInfo, msg}, this, changeQuickRedirect,
							false, 2701, new Class[]{DouYinHistoryAccountInfo.class, String.class},
							Void.TYPE).isSupported) {
						Q1LogUtils.i(Q1Tag.Q1_LOGIN, "查询抖音历史账号接口成功:" + GsonUtils.toJson(douYinHistoryAccountInfo));
						CacheFactory.obtainRepository(GameConfigRepository.class)
								.setDouYinSdkOpenId(douYinHistoryAccountInfo.getSdkOpenId());
						forwardNotifyAccountRecovered(ThirdLoginUseCase.this, douYinHistoryAccountInfo.getSdkOpenId());
					}
				}
				public void onFailure(int errorCode, String msg) {
					if (!PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this, changeQuickRedirect,
							false, 2702, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
						Q1LogUtils.i(Q1Tag.Q1_LOGIN, "查询抖音历史账号接口，请求后端接口失败，errorCode = " + errorCode + ", msg = " + msg);
					}
				}
				public void onSuccess(DouYinHistoryAccountInfo data, String msg) {
					if (!PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 2703,
							new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
						// The generic success entry delegates to onHistoryAccount.
						onHistoryAccount(data, msg);
					}
				}
			});
		}
	}

	/**
	 * Both report methods use this tag, so success and failure events share the login object's tag
	 * unless a patch returns another one.
	 */
	private Q1Tag getLoginTag() {
		PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2661, new Class[0], Q1Tag.class);
		if (dispatch.isSupported) {
			return (Q1Tag) dispatch.result;
		}
		return Q1Object.Q1LoginObject.getTag();
	}

	/**
	 * WeChatAuthManager reports failure through onLoginResult and success through onLoginSuccess.
	 * The generic onSuccess also leads to onLoginSuccess, so both success entries share one path.
	 */
	public void loginWeixin() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2658, new Class[0],
				Void.TYPE).isSupported) {
			CacheFactory.obtainUseCase(WeChatAuthManager.class).login(new LoginResultCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onLoginResult(String data, String errMsg, int errorCode, String realErrMsg) {
					if (!PatchProxy.proxy(
							new Object[]{data, errMsg, Integer.valueOf(errorCode), realErrMsg},
							this, changeQuickRedirect, false, 2680, new Class[]{String.class, String.class, Integer.TYPE,
									String.class}, Void.TYPE).isSupported) {
						// The callback's data is passed as the failure code, which
						// reportThirdAuthFailed parses to an int and also keeps raw.
						forwardReportThirdAuthFailed(ThirdLoginUseCase.this, data, errMsg, errorCode, realErrMsg,
								ResultCodes.CHANNEL_WEIXIN);
						forwardReportLoginEvent(ThirdLoginUseCase.this, EventStreamEnum.Login.WXTokenFail);
					}
				}
				public void onLoginSuccess(String data, String errMsg) {
					if (!PatchProxy.proxy(new Object[]{data, errMsg}, this, changeQuickRedirect, false,
							2679, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
						Q1LogUtils.i(Q1Tag.Q1_LOGIN, "wxLogin onSuccess:" + errMsg);
						// loginType 7, the app id from Q1MetaUtils.getWxAppId() and channel id 105
						// are passed through to openUserLogin unchanged.
						forwardDoThirdTokenLogin(ThirdLoginUseCase.this, CodeFrom.WEIXIN, data, errMsg,
								ResultCodes.CHANNEL_WEIXIN,7, Q1MetaUtils.getWxAppId(), 105);
						// Runs after doThirdTokenLogin returns, so WXTokenSuc is recorded even
						// when that method stopped early on empty data, bad JSON or no network.
						forwardReportLoginEvent(ThirdLoginUseCase.this, Login.WXTokenSuc);
					}
				}
				public void onSuccess(String data, String errMsg) {
					if (!PatchProxy.proxy(new Object[]{data, errMsg}, this, changeQuickRedirect, false, 2681,
							new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
						onLoginSuccess((String) data, errMsg);
					}
				}
			});
		}
	}

	/**
	 * callback is told only about failures, through onCount with the auth error code; success
	 * gives it no signal, and null is accepted.
	 */
	public void loginQQ(final CountCallback callback) {
		if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2659,
				new Class[]{CountCallback.class}, Void.TYPE).isSupported) {
			CacheFactory.obtainUseCase(QqAuthManager.class).login(new LoginResultCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onLoginResult(String data, String errMsg, int errCode, String realErrMsg) {
					if (!PatchProxy.proxy(
							new Object[]{data, errMsg, Integer.valueOf(errCode), realErrMsg},
							this, changeQuickRedirect, false, 2683, new Class[]{String.class, String.class, Integer.TYPE,
									String.class}, Void.TYPE).isSupported) {
						forwardReportThirdAuthFailed(ThirdLoginUseCase.this, data, errMsg, errCode, realErrMsg,
								ResultCodes.CHANNEL_QQ);
						forwardReportLoginEvent(ThirdLoginUseCase.this, Login.QQTokenFail);
						// The null check lets callers pass no counter.
						if (null != callback) {
							callback.onCount(errCode);
						}
					}
				}
				public void onLoginSuccess(String data, String errMsg) {
					if (!PatchProxy.proxy(new Object[]{data, errMsg}, this, changeQuickRedirect, false,
							2682, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
						Q1LogUtils.i(Q1Tag.Q1_LOGIN, "qqLogin onSuccess:" + errMsg);
						// loginType 8, the app id from Q1MetaUtils.getQqAppId() and channel id 102
						// are passed through to openUserLogin unchanged.
						forwardDoThirdTokenLogin(ThirdLoginUseCase.this, CodeFrom.QQ, data, errMsg,
								ResultCodes.CHANNEL_QQ, 8, Q1MetaUtils.getQqAppId(), 102);
						// Recorded after the token login attempt returns, whatever that attempt
						// did.
						forwardReportLoginEvent(ThirdLoginUseCase.this, Login.QQTokenSuc);
					}
				}
				public void onSuccess(String data, String errMsg) {
					if (!PatchProxy.proxy(new Object[]{data, errMsg}, this, changeQuickRedirect, false, 2684,
							new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
						onLoginSuccess((String) data, errMsg);
					}
				}
			});
		}
	}

	/**
	 * Hands the map straight to DouYinUseCase.reportDouYinRole; nothing is stored here.
	 */
	public void saveLoginParams(HashMap<String, Object> map) {
		if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 2668,
				new Class[]{HashMap.class}, Void.TYPE).isSupported) {
			CacheFactory.obtainUseCase(DouYinUseCase.class).reportDouYinRole(map);
		}
	}

	/**
	 * Unlike loginWeixin and loginQQ, the token handling for this channel lives inside the
	 * anonymous callback, in doTapTokenLogin, and not in a private method of this class.
	 */
	public void loginTap() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2660, new Class[0],
				Void.TYPE).isSupported) {
			CacheFactory.obtainUseCase(TapUseCase.class).login(new LoginResultCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				// Reports auth success, parses tokenInfo to ThirdEntity, and if it is usable and
				// the network is up, calls tapLogin. A null entity is shown to the user through
				// showLoginError with TAPTAP_PARAM_01, while doThirdTokenLogin only logs that
				// case.
				private void doTapTokenLogin(String tokenInfo, final String errMsg) {
					if (!PatchProxy.proxy(new Object[]{tokenInfo, errMsg}, this, changeQuickRedirect, false,
							2687, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
						if (!TextUtils.isEmpty(tokenInfo)) {
							forwardReportThirdAuthSuccess(ThirdLoginUseCase.this, 0, errMsg,
									ResultCodes.CHANNEL_TAPTAP);
							final ThirdEntity tapEntity = GsonUtils.toBean(tokenInfo, ThirdEntity.class);
							if (null == tapEntity) {
								Q1LogUtils.e(Q1Tag.Q1_LOGIN, "tap auth return tapEntity is null:");
								showLoginError(CodeFrom.TAPTAP, ToastCode.CodeDetailLogin.TAPTAP_PARAM_01);
							} else if (NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN,
									ToastCode.CodeFrom.TAPTAP)) {
								BaseLoginCallback callback = new BaseLoginCallback.Builder()
										.setLoginType(9)
										.setCallback(new InnerCallback() {
											public static ChangeQuickRedirect changeQuickRedirect;

											public void handleLoginSuccess(LoginEntity loginEntity, String msg) {
												if (!PatchProxy.proxy(new Object[]{loginEntity, msg},
														this, changeQuickRedirect, false, 2689, new Class[]{LoginEntity.class,
																String.class}, Void.TYPE).isSupported) {
													CacheFactory.obtainUseCase(ShanyanLogin.class).finishAuthActivity();
												}
											}
											public void onFailure(int errCode, String errMsg) {
												if (!PatchProxy.proxy(
														new Object[]{Integer.valueOf(errCode), errMsg}, this,
														changeQuickRedirect, false, 2690, new Class[]{Integer.TYPE,
																String.class}, Void.TYPE).isSupported) {
													Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class)
															.getActivity(), errMsg);
												}
											}
											public void onSuccess(Object entity, String msg) {
												if (!PatchProxy.proxy(new Object[]{entity, msg},
														this, changeQuickRedirect, false, 2691, new Class[]{Object.class,
																String.class}, Void.TYPE).isSupported) {
													handleLoginSuccess((LoginEntity) entity, msg);
												}
											}
										}).build();

								// The server call takes the entity's mac_key, the fixed value 130,
								// the access token and the client id; its result comes back
								// through the callback built above with loginType 9.
								UserApi.getInstance().tapLogin(tapEntity.getMac_key(), 130,
										tapEntity.getAccess_token(), tapEntity.getClient_id(), callback);
							}
						} else {
							Q1LogUtils.e(Q1Tag.Q1_LOGIN, "doTapTokenLogin: data is empty");
						}
					}
				}

				// TapTokenSuc is recorded before the token login runs, while loginWeixin and
				// loginQQ record their success event after it.
				public void onLoginSuccess(String data, String errMsg) {
					if (!PatchProxy.proxy(new Object[]{data, errMsg}, this, changeQuickRedirect, false, 2685,
							new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
						Q1LogUtils.d(Q1Tag.Q1_LOGIN, "tap onSuccess");
						forwardReportLoginEvent(ThirdLoginUseCase.this, Login.TapTokenSuc);
						doTapTokenLogin(data, errMsg);
					}
				}
				// Reports the failure under ResultCodes.CHANNEL_TAPTAP, then records TapTokenFail.
				public void onLoginResult(String data, String errMsg, int errCode, String realErrMsg) {
					if (!PatchProxy.proxy(
							new Object[]{data, errMsg, Integer.valueOf(errCode), realErrMsg},
							this, changeQuickRedirect, false, 2686, new Class[]{String.class, String.class, Integer.TYPE,
									String.class}, Void.TYPE).isSupported) {
						forwardReportThirdAuthFailed(ThirdLoginUseCase.this, data, errMsg, errCode, realErrMsg,
								ResultCodes.CHANNEL_TAPTAP);
						forwardReportLoginEvent(ThirdLoginUseCase.this, Login.TapTokenFail);
					}
				}

				public void onSuccess(String data, String errMsg) {
					if (!PatchProxy.proxy(new Object[]{data, errMsg}, this, changeQuickRedirect, false, 2688,
							new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
						onLoginSuccess((String) data, errMsg);
					}
				}
			});
		}
	}

	public void loginDouYin() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2665, new Class[0],
				Void.TYPE).isSupported) {
			CacheFactory.obtainUseCase(DouYinUseCase.class).login(createDouYinCallback());
		}
	}

	/**
	 * Returns the patch result when one is supported; otherwise it builds a new callback on every
	 * call, so no instance is shared between logins.
	 */
	@NonNull
	public LoginResultCallback createDouYinCallback() {
		PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2666, new Class[0],
				LoginResultCallback.class);
		if (dispatch.isSupported) {
			return (LoginResultCallback) dispatch.result;
		}
		return new LoginResultCallback() {
					public static ChangeQuickRedirect changeQuickRedirect;

					public void onLoginResult(String data, String errMsg, int errCode, String realErrMsg) {
						if (!PatchProxy.proxy(new Object[]{data, errMsg, Integer.valueOf(errCode),
								realErrMsg}, this, changeQuickRedirect, false, 2696, new Class[]{String.class, String.class,
										Integer.TYPE, String.class}, Void.TYPE).isSupported) {
							// Failure handling matches the other channels: a failed-auth report
							// under ResultCodes.CHANNEL_DOUYIN, then the DouYinTokenFail trace
							// event.
							forwardReportThirdAuthFailed(ThirdLoginUseCase.this, data, errMsg, errCode, realErrMsg,
									ResultCodes.CHANNEL_DOUYIN);
							forwardReportLoginEvent(ThirdLoginUseCase.this, Login.DouYinTokenFail);
						}
					}

					public void onLoginSuccess(String data, String errMsg) {
						if (!PatchProxy.proxy(new Object[]{data, errMsg}, this, changeQuickRedirect, false, 2695,
								new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
							Q1LogUtils.i(Q1Tag.Q1_LOGIN, "douyin Login onSuccess:" + errMsg);
							// data is the raw auth value, sent unparsed to thirdLogin as acc.
							// DouYinTokenSuc is recorded after that method returns, even when acc
							// was empty.
							forwardDoDouYinThirdLogin(ThirdLoginUseCase.this, data, errMsg);
							forwardReportLoginEvent(ThirdLoginUseCase.this, Login.DouYinTokenSuc);
						}
					}

					public void onSuccess(String data, String errMsg) {
						if (!PatchProxy.proxy(new Object[]{data, errMsg}, this, changeQuickRedirect, false, 2697,
								new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
							onLoginSuccess((String) data, errMsg);
						}
					}
				};
	}

	/**
	 * Delegates to DouYinUseCase.clearAuthInfo; nothing in this class holds auth state to clear.
	 */
	public void clearDouYinCache() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2667, new Class[0],
				Void.TYPE).isSupported) {
			CacheFactory.obtainUseCase(DouYinUseCase.class).clearAuthInfo();
		}
	}
}
