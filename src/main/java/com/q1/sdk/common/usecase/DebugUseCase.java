/*
 * Checks a debug detection code with the server and reacts to the answer. checkDebugCode sends the
 * code asynchronously. On success it opens the debug main dialog and publishes true on the
 * checkDebugCode bus channel. On failure it shows the server message as a toast and publishes
 * false. Both outcomes are then reported through track, which adds SUC_TYPE or FAIL_TYPE to the
 * message, error code and the code entered.
 */
package com.q1.sdk.common.usecase;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.http.CommonApiRequest;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 调试模式相关
 */
public class DebugUseCase implements IUseCase {
    /**
     * The two values track writes into the TYPE report property.
     */
    private static final int SUC_TYPE = 1; //成功
    private static final int FAIL_TYPE = 0; //失败
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Log tag for this class's reports, taken from the other-object tag group.
     */
    private Q1Tag getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1821, new Class[]{}, Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        }

        return Q1Object.Q1OtherObject.getTag();
    }

    /**
     * 请求 检测码是否正确
     */
    public void checkDebugCode(final String detectionCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{detectionCode}, this, changeQuickRedirect, false, 1819, new Class[]{String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }

        // Returns immediately; the dialog, the bus value and the report all come from the
        // callback.
        CommonApiRequest.getInstance().checkDebugCode(detectionCode, new InnerCallback<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Boolean suc, String msg) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{suc, msg}, this, changeQuickRedirect, false, 1822, new Class[]{Boolean.class, String.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }

                Q1LogUtils.i(Q1Tag.Q1_OTHER, "checkDebugCode Success");
                // Order matters: the dialog is shown before observers of checkDebugCode see true,
                // and the report is sent last.
                UIManager.getInstance().show(CommonUIWindow.DebugMainDialog);
                LiveDataBus.get().with(CommonBusConstant.AccountLoginRegister.checkDebugCode, Boolean.class).setValue(true);
                // Success reports error code 0, since the server gives none on this path.
                track(SUC_TYPE, msg, 0, detectionCode);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1823, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }

                Q1LogUtils.i(Q1Tag.Q1_OTHER, "checkDebugCode Failure, errorCode:" + errorCode + ", msg = " + msg);
                // The server message is shown unchanged as a toast on the current activity from
                // ContextRepository.
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
                LiveDataBus.get().with(CommonBusConstant.AccountLoginRegister.checkDebugCode, Boolean.class).setValue(false);
                track(FAIL_TYPE, msg, errorCode, detectionCode);
            }
        });
    }

    /**
     * Builds report properties from the message and error code through ReportUtils, then adds the
     * outcome type and the detection code. It sends them as the debug-detection-result event under
     * this class's tag. For a failure with code 5 and message "m", TYPE is 0 and the entered code
     * goes out unchanged.
     */
    public void track(int result, String msg, int errorCode, String detectionCode) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result, msg, errorCode, detectionCode}, this, changeQuickRedirect, false, 1820, new Class[]{Integer.TYPE, String.class, Integer.TYPE, String.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }

        HashMap<String, Object> params = ReportUtils.getPropertiesMap(msg, errorCode);
        params.put(ReportConstants.TYPE, result);
        params.put("detectionCode", detectionCode);
        // The report is sent on both success and failure, so each check produces exactly one
        // event.
        Q1Logger.report(ReportConstants.REQUEST_DEBUG_DETECTION_CODE_RESULT, params, getTag());
    }
}
