package com.q1.sdk.user.usecase;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.report.ReportManager;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.ReportSpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class LoginFailReporter implements IUseCase {
    /**
     * Every method first calls PatchProxy.proxy and returns at once when the result reports
     * isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 注册、登录失败事件上报
     *
     * @param errorCode 错误代码
     * @param errorMsg  错误信息
     * @param type      请求类型
     */
    public void trackLoginError(String errorMsg, int errorCode, int type) {
        if (PatchProxy.proxy(new Object[]{errorMsg, new Integer(errorCode), new Integer(type)}, this, changeQuickRedirect, false, 2727, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.i(Q1Tag.Q1_REPORT, "Report.trackRegisterLoginError() 注册、登录失败事件上报:" + errorMsg);
        // 请求类型映射为上报用的登录类型，其余类型原样上报
        int passportType = type;
        switch (type) {
            case 5:
            case 6:
                passportType = 2;
                break;
            case 7:
                passportType = 6;
                break;
            case 8:
                passportType = 7;
                break;
        }
        // A single event goes to the user backend and both Thinking targets, carrying message,
        // errorCode and the mapped loginType.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("registerLoginError")
                .ext("message", errorMsg)
                .ext("errorCode", errorCode)
                .ext("loginType", passportType)
                .target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                .track();
    }

    public void reportLoginFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2728, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The stored count is bumped locally, and the additive user property is raised by one per
        // failure, so the backend total tracks the number of failures.
        ReportSpUtils.saveLoginNum("report_login_fail_num", ReportSpUtils.getLoginNum("report_login_fail_num") + 1);
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserAdd(ReportConstants.TOTAL_LOGIN_FAIL, 1)
                .addThinking(ReportTarget.THINKING_SDK).userAdd();
    }
}
