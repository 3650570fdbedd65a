/*
 * Runs real-name verification. getConfigData pushes tip text to the view and may open the auth-tip
 * dialog. verifyRealName checks the ID number, derives the age, and calls RealNameVerifyUseCase
 * with a callback that toggles the confirm-button state around the request. When the callback
 * finishes, checkReadNameStatus reads the cached UserInfo status and maps 1, 2 and 3 to a
 * dispatched result, a report, a trace event and a toast; other values do nothing. State is not
 * held in fields: the UserRepository's UserInfo is read again at each step.
 */
package com.q1.sdk.user.presenter;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.AuthResultCallback;
import com.q1.sdk.user.contract.RealNameAuthContract;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.repository.AddictionRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.visitor.page.VisitorPageController;
import com.q1.sdk.user.usecase.RealNameVerifyUseCase;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import java.util.HashMap;

/**
 * 实名认证
 */
public class RealNameAuthPresenter extends BasePresenter implements RealNameAuthContract.RealNameAuthPresenter {
    // 热更新补丁句柄，补丁处理后直接返回
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Status is read from the cache when onFinish runs. Cases 1 and 2 dispatch error code 0 with a
     * plain toast and reset the visitor page. Case 3 dispatches 1122 without the plain toast and
     * shows a coded BC toast instead.
     */
    private void checkReadNameStatus(int age) {
        if (PatchProxy.proxy(new Object[]{new Integer(age)}, this, changeQuickRedirect, false, 598, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        int readNameStatusResult = userInfo.getReadNameStatus();
        
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "stopTimer() mReadNameStatusResult:" + readNameStatusResult);
        switch (readNameStatusResult) {
            case 1:
                reportAuthResult(age, ReportConstants.USER_REAL_AUTH_SUC, R.string.q1_auth_suc, 0, true);
                // After a success or in-progress result, onLoginReset is called on a new
                // VisitorPageController.
                new VisitorPageController().onLoginReset();
                break;
            case 2:
                reportAuthResult(age, ReportConstants.USER_REAL_AUTH_ING, R.string.q1_auth_loading, 0, true);
                new VisitorPageController().onLoginReset();
                break;
            case 3:
                // Example: status 3 passes 1122 with showToast false, so reportAuthResult
                // dispatches 1122, traces authRltFail and skips its toast; the coded auth toast
                // below is shown and reported instead.
                reportAuthResult(age, ReportConstants.USER_REAL_AUTH_FAILED, R.string.q1_auth_fail, 1122, false);
                ToastCode toastCode = ToastCode.getAuthCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailAuth.BC_THIRD_CALLBACK_01);
                Q1ToastUtils.showTipsAndReport(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), toastCode);
                break;
            // Any other status dispatches nothing and shows nothing.
            default:
                break;
        }
    }
    
    /**
     * Looks up the message from authResId and dispatches it with errorCode and age to
     * LoginResultDispatcher. It then reports the event with no properties and traces authRltFail
     * only for USER_REAL_AUTH_FAILED; every other event, including the in-progress one, traces
     * authRltSuc.
     */
    private void reportAuthResult(int age, String event, int authResId, int errorCode, boolean showToast) {
        if (PatchProxy.proxy(new Object[]{new Integer(age), event, new Integer(authResId), new Integer(errorCode), new Byte(showToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 599, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String authResult = ResUtils.getString(authResId);
        LoginResultDispatcher.dispatchAuthResult(errorCode, authResult, age);
        Q1Logger.report(event, null, getTag());
        if (ReportConstants.USER_REAL_AUTH_FAILED.equals(event)) {
            reportAuthEvent(EventStreamEnum.Auth.authRltFail, 0, authResult);
        } else {
            reportAuthEvent(EventStreamEnum.Auth.authRltSuc, 0, authResult);
        }
        // The toast comes last, so a false showToast still leaves the dispatch, report and trace
        // done.
        if (!showToast) {
            return;
        }
        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), authResult);
    }
    
    /**
     * The authResult parameter goes into the map under errorCode, and realNameStatus is read fresh
     * from UserInfo, so the trace carries the status at the time of reporting.
     */
    private void reportAuthEvent(EventStreamEnum.Auth event, int authResult, String message) {
        if (PatchProxy.proxy(new Object[]{event, new Integer(authResult), message}, this, changeQuickRedirect, false, 600, new Class[]{EventStreamEnum.Auth.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> authMap = new HashMap<>();
        authMap.put("realNameStatus", CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getReadNameStatus());
        authMap.put("errorCode", authResult);
        authMap.put("message", message);
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(event.name(), authMap));
    }
    
    /**
     * No model is built for this presenter.
     */
    public RealNameAuthContract.RealNameAuthModel createModel() {
        return null;
    }
    
    @Override
    public void getConfigData(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 596, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rich text wins when non-empty; otherwise the plain content is posted as is, even when
        // empty.
        String realNameContent = CacheFactory.obtainUseCase(ConfigUseCase.class).getRealNameContent();
        String realNameContentRichText = CacheFactory.obtainUseCase(ConfigUseCase.class).getRealNameContentRichText();
        if (!TextUtils.isEmpty(realNameContentRichText)) {
            LiveDataBus.get().with(UserFlowEvents.AuthTipEvent.updateTipTv, String.class).setValue(realNameContentRichText);
        } else {
            LiveDataBus.get().with(UserFlowEvents.AuthTipEvent.updateTipTv, String.class).setValue(realNameContent);
        }
    
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        // The dialog shows only when real-time auth is required, the status is 3, and the stored
        // auth-tip flag is false.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).needAuthRealTime() && userInfo.getReadNameStatus() == 3) {
            boolean authTipStatus = CacheFactory.obtainRepository(AddictionRepository.class).getAuthTipStatus();
            if (!authTipStatus) {
                UIManager.getInstance().show(CommonUIWindow.AuthTipDialog, ResUtils.getString(R.string.q1_auth_tip));
            }
        }
    }
    
    @Override
    public void verifyRealName(String name, String idNumber) {
        if (PatchProxy.proxy(new Object[]{name, idNumber}, this, changeQuickRedirect, false, 597, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An ID number rejected by checkIdNumber returns before any age is derived or verification
        // starts.
        if (!CacheFactory.obtainUseCase(RealNameVerifyUseCase.class).checkIdNumber(idNumber)) {
            return;
        }
        // age is final so the callback can capture it for dispatch on error and on finish.
        final int age = StringUtil.getAgeByIdCard(idNumber);
        CacheFactory.obtainUseCase(RealNameVerifyUseCase.class).verifyRealName(name, idNumber, new AuthResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 604, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // true marks the confirm button's state while the request runs; onSuccess, onError
                // and onFinish each post false.
                LiveDataBus.get().with(UserFlowEvents.AuthTipEvent.authenticationConfirmBtn, Boolean.class).setValue(true);
            }
            
            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 605, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // onSuccess traces authRltLocked and opens the authLocked page instead of
                // dispatching a result.
                CacheFactory.obtainUseCase(ReportTraceUseCase.class)
                            .reportTraceEvent(new EventStatusEntity(EventStreamEnum.Auth.authRltLocked.name()));
                Q1LogUtils.i(Q1Tag.Q1_LOGIN, "封号结果xxxxxxxxxx2");
                UIManager.getInstance().show(UserPages.authLocked);
                LiveDataBus.get().with(UserFlowEvents.AuthTipEvent.authenticationConfirmBtn, Boolean.class).setValue(false);
            }
            
            @Override
            public void onError(int errorCode, String error) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 607, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The error path passes the server's errorCode to both the trace and the
                // dispatcher, while reportAuthResult always traces 0.
                reportAuthEvent(EventStreamEnum.Auth.authRltFail, errorCode, error);
                Q1ToastUtils.showServerTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), error);
                LoginResultDispatcher.dispatchAuthResult(errorCode, error, age);
                LiveDataBus.get().with(UserFlowEvents.AuthTipEvent.authenticationConfirmBtn, Boolean.class).setValue(false);
            }
    
            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 606, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The status is checked and dispatched before the confirm button is reset.
                checkReadNameStatus(age);
                LiveDataBus.get().with(UserFlowEvents.AuthTipEvent.authenticationConfirmBtn, Boolean.class).setValue(false);
            }
        });
    }

    @Override
    public IBaseModel initModel() {
        // A patch may supply the model; otherwise the null from createModel is returned.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 601, new Class[0], IBaseModel.class);
        if (patchResult.isSupported) {
            return (IBaseModel) patchResult.result;
        }
        return createModel();
    }
}
