/*
 * Drives the visitor-upgrade screens: registering a named account, checking whether a username is
 * taken, requesting a bind captcha and binding a phone. Results return through callbacks that
 * report events with Q1Logger, show toasts, switch pages through UIManager or post values on
 * LiveDataBus channels for the view to observe. A successful phone bind saves the phone and login
 * type to LoginRepository before refreshing the session. Registration goes through the model
 * returned by createModel, which initModel delegates to. Every method and callback first offers
 * the call to PatchProxy.proxy and skips its own body when that result is supported.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.AccountCallback;
import com.q1.sdk.user.callback.ValidateCallback;
import com.q1.sdk.user.event.UserFlowEvents.AccountFillEvent;
import com.q1.sdk.user.event.UserFlowEvents.StartCountdownEvent;
import com.q1.sdk.user.event.login.SourceType;
import com.q1.sdk.user.contract.VisitorUpgradeContract;
import com.q1.sdk.user.entity.RegAccountsEntity;
import com.q1.sdk.user.impl.UpgradeRegisterImpl;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.usecase.AccountBindUseCase;
import com.q1.sdk.user.usecase.AccountLoginUseCase;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.CaptchaUseCase;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.SessionUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import java.util.HashMap;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Presenter for visitor upgrade. Each method checks the returned result first and returns early
 * when its a flag is set.
 */
public class VisitorUpgradePresenter extends BasePresenter implements VisitorUpgradeContract.VisitorUpgradePresenter {
    /**
     * Static and shared by all instances; the anonymous callbacks each declare their own field of
     * this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getConfigData(Object configData) {

    }


    /**
     * Unless PatchProxy supplies a model, a new UpgradeRegisterImpl is built on every call;
     * registerAccount later reaches it through mModel.
     */
    public VisitorUpgradeContract.VisitorUpgradeModel createModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 849, new Class[0], VisitorUpgradeContract.VisitorUpgradeModel.class);
        if (proxyResult.isSupported) {
            return (VisitorUpgradeContract.VisitorUpgradeModel) proxyResult.result;
        }
        return new UpgradeRegisterImpl();
    }

    /**
     * Used by the captcha callback through reportCaptchaResult. It builds the property map from
     * state and code, adds codeNumber under CODE_NUMBER and reports the event with this
     * presenter's tag.
     */
    private void reportEvent(String event, String state, int code, String codeNumber) {
        if (PatchProxy.proxy(new Object[]{event, state, new Integer(code), codeNumber}, this, changeQuickRedirect, false, 853, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> result = ReportUtils.getPropertiesMap(state, code);
        result.put(ReportConstants.CODE_NUMBER, codeNumber);
        Q1Logger.report(event, result, getTag());
    }

    @Override
    public void onBindPhoneSuccess(String phone, String code) {
        if (PatchProxy.proxy(new Object[]{phone, code}, this, changeQuickRedirect, false, 855, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The property map is built from the code argument with 0 as its numeric code. bindPhone
        // passes the server message here as code.
        HashMap<String, Object> result = ReportUtils.getPropertiesMap(code, 0);
        Q1Logger.report(ReportConstants.REQUEST_UPGRADE_BIND_PHONE_SUC, result, getTag());
        // The phone is saved before the session refresh starts, so the refresh sees login type 1
        // and the new phone.
        saveBindPhone(phone);
        CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(true, null);
    }


    private void saveBindPhone(String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 859, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both writes go to the same LoginRepository: login type 1 first, then the phone. The
        // success and special-failure paths both rely on this pair.
        CacheFactory.obtainRepository(LoginRepository.class).setLoginType(1);
        CacheFactory.obtainRepository(LoginRepository.class).setPhone(phone);
    }

    @Override
    public void onBindPhoneFailed(String phone, String username, int code, String message) {
        if (PatchProxy.proxy(new Object[]{phone, username, new Integer(code), message}, this, changeQuickRedirect, false, 856, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both branches report the same failure event with message and code. Only this one code
        // also saves the phone and opens the account-bound page with the username. Any other code
        // shows the server message as a toast.
        if (code == 100201429) {
            HashMap<String, Object> result = ReportUtils.getPropertiesMap(message, code);
            Q1Logger.report(ReportConstants.REQUEST_UPGRADE_BIND_PHONE_FAILED, result, getTag());
            saveBindPhone(phone);
            UIManager.getInstance().show(UserPages.ACCOUNT_BOUND, username);
        } else {
            HashMap<String, Object> result = ReportUtils.getPropertiesMap(message, code);
            Q1Logger.report(ReportConstants.REQUEST_UPGRADE_BIND_PHONE_FAILED, result, getTag());
            showServerFailToast(message);
        }
    }

    @Override
    public void fillAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 851, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each of the four callback outcomes maps to one action: loaded and selected accounts go
        // to their own AccountFillEvent channels, an empty result turns the password toggle off,
        // and a refresh starts a new login.
        CacheFactory.obtainUseCase(AccountUseCase.class).fillRandomAccount(new AccountCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAccountsLoaded(RegAccountsEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 866, new Class[]{RegAccountsEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // setValue delivers the entity to observers of autoFillAccount; the view fills the
                // account fields from there.
                LiveDataBus.get().with(AccountFillEvent.autoFillAccount, RegAccountsEntity.class).setValue(entity);
            }

            @Override
            public void onAccountSelected(RegAccountsEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 867, new Class[]{RegAccountsEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Uses the getAccountRecommend channel, separate from autoFillAccount, so
                // observers can tell a selected account from a loaded one.
                LiveDataBus.get().with(AccountFillEvent.getAccountRecommend, RegAccountsEntity.class).setValue(entity);
            }

            @Override
            public void onEmpty() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // false is posted on setPasswordEditToggle when there are no accounts to fill.
                LiveDataBus.get().with(AccountFillEvent.setPasswordEditToggle, Boolean.class).setValue(false);
            }

            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // An empty SourceType array is passed, so the login is started with no source
                // types.
                CacheFactory.obtainUseCase(UserManagerUseCase.class).login(new SourceType[0]);
            }
        });
    }

    @Override
    public void checkAccountExist(String account) {
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 850, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The click is reported with the typed account before the existence check is sent, so it
        // is logged even if the check fails.
        HashMap<String, Object> result = new HashMap<>();
        result.put(ReportConstants.ACCOUNT, account);
        Q1Logger.report(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST, result, getTag());
        // Success casts the result to Boolean and passes it to onResult. Failure shows the server
        // message as a toast.
        CacheFactory.obtainUseCase(AccountUseCase.class).checkUserNameExist(account, new InnerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onResult(Boolean isExist, String sdkMessage) {
                if (PatchProxy.proxy(new Object[]{isExist, sdkMessage}, this, changeQuickRedirect, false, 862, new Class[]{Boolean.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A tip with the server message appears only when the name exists; an unused name
                // produces no message.
                if (isExist) {
                    Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), sdkMessage);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 863, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                showServerFailToast(message);
            }

            @Override
            public void onSuccess(Object result, String message) {
                if (PatchProxy.proxy(new Object[]{result, message}, this, changeQuickRedirect, false, 864, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                onResult((Boolean) result, message);
            }
        });
    }

    @Override
    public void requestBindCaptcha(String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 852, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only onValidated and onValidateFailed act; onMessage and onValidateStart have empty
        // bodies.
        ValidateCallback callback = new ValidateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMessage(String phone) {
            }

            @Override
            public void onValidated(boolean isSuccess, String state, int code, String msg) {
                // The boolean is boxed as a Byte, 1 for true and 0 for false, with Boolean.TYPE as
                // its declared type.
                if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), state, new Integer(code), msg}, this, changeQuickRedirect, false, 870, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The event name is the only difference between the two calls: SUC when isSuccess
                // is true, FAILED otherwise. state, code and msg are passed through unchanged.
                if (isSuccess) {
                    reportCaptchaResult(VisitorUpgradePresenter.this, ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_SUC, state, code, msg);
                } else {
                    reportCaptchaResult(VisitorUpgradePresenter.this, ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_FAILED, state, code, msg);
                }
            }

            @Override
            public void onValidateFailed(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 869, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On a failed validation, true is posted on the startCountDown channel for the
                // view to observe.
                LiveDataBus.get().with(StartCountdownEvent.startCountDown, Boolean.class).setValue(true);
            }

            @Override
            public void onValidateStart() {
            }
        };

        // The callback above receives the captcha result for this phone.
        CacheFactory.obtainUseCase(CaptchaUseCase.class).requestCaptchaForScene(phone, 5, callback);
    }

    // Accessor for reportEvent, used from the captcha callback.
    public static void reportCaptchaResult(VisitorUpgradePresenter presenter, String event, String state, int code, String codeNumber) {
        // Static, so the proxy call passes null as the receiver and true as the static flag. The
        // presenter is an explicit argument because the anonymous captcha callback calls it with
        // VisitorUpgradePresenter.this.
        if (PatchProxy.proxy(new Object[]{presenter, event, state, new Integer(code), codeNumber}, null, changeQuickRedirect, true, 861, new Class[]{VisitorUpgradePresenter.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        presenter.reportEvent(event, state, code, codeNumber);
    }

    /**
     * Binds phone using the verification code. A success result is cast to String and leads to
     * onBindPhoneSuccess. A failure passes the error code to onBindPhoneFailed, which decides between
     * saving the phone and showing a toast.
     */
    @Override
    public void bindPhone(String phone, String code, boolean isUserCenterPage) {
        if (PatchProxy.proxy(new Object[]{phone, code, new Byte(isUserCenterPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 854, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // phone and code are read from the parameters by the callbacks when the bind result
        // arrives.
        CacheFactory.obtainUseCase(AccountBindUseCase.class).bindPhone(phone, code, new InnerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object result, String message) {
                if (PatchProxy.proxy(new Object[]{result, message}, this, changeQuickRedirect, false, 873, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The result is cast to String and used as the username; onResult then reports
                // success with the server message.
                onResult((String) result, message);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, false, 872, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The second argument given to onBindPhoneFailed is the verification code, which
                // that method uses as the username for the account-bound page.
                onBindPhoneFailed(phone, code, errorCode, message);
            }

            public void onResult(String username, String message) {
                if (PatchProxy.proxy(new Object[]{username, message}, this, changeQuickRedirect, false, 871, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The username is not forwarded; only the phone and the server message reach
                // onBindPhoneSuccess.
                onBindPhoneSuccess(phone, message);
            }
        });
    }

    /**
     * Registers only when the name, the password and the network all pass, checked in that
     * order. Each check uses the LOGIN module, and && stops at the first failure, so later checks
     * are skipped.
     */
    @Override
    public void registerAccount(String account, String password, boolean isUserCenterPage) {
        if (PatchProxy.proxy(new Object[]{account, password, new Byte(isUserCenterPage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 858, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (CacheFactory.obtainUseCase(AccountLoginUseCase.class).validateUserName(account, ToastCode.CodeModule.LOGIN) && CacheFactory.obtainUseCase(ChangePasswordUseCase.class).isValidPassword(password, ToastCode.CodeModule.LOGIN) && NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            // The login type is derived from account and password and passed unchanged to the model
            // request.
            int loginType = CacheFactory.obtainUseCase(AccountUseCase.class).getLoginType(account, password);
            ((VisitorUpgradeContract.VisitorUpgradeModel) this.mModel).requestRegisterAccount(account, password, loginType);
        }
    }

    @Override
    public int getLoginMainPage() {
        // An int result from PatchProxy arrives boxed and is unboxed by the Integer cast.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 857, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Only a configured page of 3 is remapped. Any other value passes through unchanged.
        int page = CacheFactory.obtainUseCase(ConfigUseCase.class).getLoginMainPage();
        // The second check runs after the first, so isSecondPage1 wins when both flags are set.
        // With both set, 3 becomes 2, then 1, and 1 is returned. With neither set, 3 is returned.
        if (page == 3) {
            if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isSecondPage2()) {
                page = 2;
            }
            if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isSecondPage1()) {
                page = 1;
            }
        }
        // Each of the three returns gives the current value of page, so the result equals page
        // after the remapping above.
        if (page == 1) {
            return 1;
        }
        if (page != 2) {
            return page;
        }
        return 2;
    }

    @Override
    public IBaseModel initModel() {
        // Unless PatchProxy supplies a model, this delegates to createModel and returns a new
        // UpgradeRegisterImpl.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 860, new Class[0], IBaseModel.class);
        if (proxyResult.isSupported) {
            return (IBaseModel) proxyResult.result;
        }
        return createModel();
    }
}
