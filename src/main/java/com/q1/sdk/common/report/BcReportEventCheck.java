/*
 * Inspects report requests around sending. checkEvent handles logout and offline by reporting
 * online time and clearing cached role data, then posts the request on a LiveDataBus channel.
 * checkParams runs the userId, serverId and roleId checks in that order, each appending to one
 * shared StringBuilder. If anything was appended, it tracks a single "reportError" event to the
 * BC_USER and THINKING_SDK targets. Action matching in the checks goes through
 * getReportInfoIsNull, a case-insensitive equality test.
 */
package com.q1.sdk.common.report;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.sdk.common.constants.ActionConstants;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.usecase.OnlineTimeManager;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BcReportEventCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void checkEvent(ReportRequest reportRs){
        // When PatchProxy reports isSupported, the patch has handled the call and the body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{reportRs}, null, changeQuickRedirect, true, 862,
                new Class[]{ReportRequest.class}, void.class).isSupported) {
            return;
        }
        if(reportRs == null){
            Q1LogUtils.e(Q1Tag.Q1_REPORT, "checkParams reportBusData is nell");
            return;
        }

        String trackEvent = reportRs.getAction() ;

        // This switch is case-sensitive, unlike the parameter checks: "Logout" triggers nothing
        // here. Online time is reported before the role data is cleared.
        switch (trackEvent){
            case "logout":
            case "offline":
                OnlineTimeManager.getInstance().reportOnlineTimeInternal();
                GameDataManager.getInstance().clearRoleData();
                break;
        }

        // Posted for every non-null request, after any logout/offline side effects above.
        LiveDataBus.get().with(BusForeverConstant.Report.checkEvent, ReportRequest.class).setValue(reportRs);
    }

    public static void checkParams(ReportRequest reportRs){
        if (PatchProxy.proxy(new Object[]{reportRs}, null, changeQuickRedirect, true, 857,
                new Class[]{ReportRequest.class}, void.class).isSupported) {
            return;
        }
        if(reportRs == null){
            Q1LogUtils.e(Q1Tag.Q1_REPORT, "checkParams reportBusData is nell");
            return;
        }

        String trackEvent = reportRs.getAction();
        //取出上报参数
        HashMap<String,Object> paramMap = reportRs.getParamsMaps();

        // Messages are concatenated with no separator. A login missing both ids yields
        // "login缺失userIdlogin缺失roleId", which is sent as one msg value.
        StringBuilder errorMsgBuilder = new StringBuilder();

        //1.校验userId
        checkUserId(trackEvent, paramMap, errorMsgBuilder);

        //2.校验serverId
        checkServerId(trackEvent, paramMap, errorMsgBuilder);

        //3.校验roleId
        checkRoleId(trackEvent, paramMap, errorMsgBuilder);

        // At most one reportError event per request, however many checks failed.
        if(!TextUtils.isEmpty(errorMsgBuilder.toString())){
            Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                    .action("reportError")
                    .ext("msg", errorMsgBuilder.toString())
                    .target(ReportTarget.BC_USER)
                    .target(ReportTarget.THINKING_SDK)
                    .track();
        }

    }

    private static void checkRoleId(String trackEvent, Map<String, Object> mReportRs, StringBuilder errorMsgBuilder) {
        if (PatchProxy.proxy(new Object[]{trackEvent, mReportRs, errorMsgBuilder}, null, changeQuickRedirect,
                true, 858, new Class[]{String.class, Map.class, StringBuilder.class}, void.class).isSupported) {
            return;
        }
        // 在此条件过来的action 需要roleId
        if (getReportInfoIsNull(trackEvent, "payBegin")
                || getReportInfoIsNull(trackEvent, "create")
                || getReportInfoIsNull(trackEvent, "login")
                || getReportInfoIsNull(trackEvent, "loginError")
                || getReportInfoIsNull(trackEvent, "logout")
                || getReportInfoIsNull(trackEvent, "offline")
                || getReportInfoIsNull(trackEvent, "upgrade")
                || getReportInfoIsNull(trackEvent, "payEnd")
                || getReportInfoIsNull(trackEvent, "payError")
                || getReportInfoIsNull(trackEvent, "payCancel")
                || getReportInfoIsNull(trackEvent, "selectActor")) {
            // An error is added only when the ACTOR_ID value is an empty String and
            // GameDataManager also holds no role id. A null or non-String value adds nothing.
            // Example: login with actor id "" but cached role "123" passes.
            Object roleId = mReportRs.get(ActionConstants.ACTOR_ID);
            if (roleId instanceof String && TextUtils.isEmpty((String) roleId)
                    && TextUtils.isEmpty(GameDataManager.getInstance().getRoleId())) {
                errorMsgBuilder.append(trackEvent).append("缺失roleId");
            }
        }
    }

    private static void checkServerId(String trackEvent, Map<String, Object> mReportRs, StringBuilder errorMsgBuilder) {
        if (PatchProxy.proxy(new Object[]{trackEvent, mReportRs, errorMsgBuilder}, null, changeQuickRedirect,
                true, 859, new Class[]{String.class, Map.class, StringBuilder.class}, void.class).isSupported) {
            return;
        }
        // Only selectServer needs a server id.
        if (getReportInfoIsNull(trackEvent, "selectServer")) { //在此条件过来的action 需要serverId
            Object serverId = mReportRs.get(ActionConstants.SERVER_ID);
            // A positive Integer passes, and a non-positive one falls back to the cached server
            // id. Value 0 with cached 5 passes; 0 with cached 0 appends "selectServer缺失serverId".
            if (serverId instanceof Integer){
                if ((int)serverId>0) {
                    // Do Nothing
                } else if (GameDataManager.getInstance().getServerId()>0) {
                    // Do Nothing
                } else {
                    errorMsgBuilder.append(trackEvent).append("缺失serverId");
                    Q1LogUtils.e(Q1Tag.Q1_REPORT, trackEvent + "-> checkServerId 参数不完整; params = " + Arrays.toString(mReportRs.entrySet().toArray()));
                }
            }else {
                // A missing or non-Integer value is only logged. It adds nothing to the builder,
                // so it never produces a reportError event.
                Q1LogUtils.e(Q1Tag.Q1_REPORT, trackEvent + "-> checkUserId server 不属于 Integer");
            }
        }
    }

    /**
     * 校验user_id
     */
    private static void checkUserId(String trackEvent, Map<String, Object> mReportRs, StringBuilder errorMsgBuilder) {
        if (PatchProxy.proxy(new Object[]{trackEvent, mReportRs, errorMsgBuilder}, null, changeQuickRedirect,
                true, 860, new Class[]{String.class, Map.class, StringBuilder.class}, void.class).isSupported) {
            return;
        }
        // 在此条件过来的action 需要userId
        if (getReportInfoIsNull(trackEvent, "sdkRegister")
                || getReportInfoIsNull(trackEvent, "sdkLogin")
                || getReportInfoIsNull(trackEvent, "realNameBegin")
                || getReportInfoIsNull(trackEvent, "userLogin")
                || getReportInfoIsNull(trackEvent, "payBegin")
                || getReportInfoIsNull(trackEvent, "create")
                || getReportInfoIsNull(trackEvent, "login")
                || getReportInfoIsNull(trackEvent, "loginError")
                || getReportInfoIsNull(trackEvent, "logout")
                || getReportInfoIsNull(trackEvent, "offline")
                || getReportInfoIsNull(trackEvent, "upgrade")
                || getReportInfoIsNull(trackEvent, "payEnd")
                || getReportInfoIsNull(trackEvent, "payError")
                || getReportInfoIsNull(trackEvent, "payCancel")
                || getReportInfoIsNull(trackEvent, "selectActor")) {
            // Unlike the role and server checks, there is no fallback to cached data. An empty,
            // null or non-String user value is appended as missing.
            Object userId = mReportRs.get(ActionConstants.USER);
            if (userId instanceof String) {
                if (!TextUtils.isEmpty((String)userId)){
                    // Do Nothing
                } else {
                    Q1LogUtils.e(Q1Tag.Q1_REPORT, trackEvent + "-> checkUserId 参数不完整; params = " + Arrays.toString(mReportRs.entrySet().toArray()));
                    errorMsgBuilder.append(trackEvent).append("缺失").append("userId");
                }
            } else {
                Q1LogUtils.e(Q1Tag.Q1_REPORT, trackEvent + "-> checkUserId user 不属于String");
                Q1LogUtils.e(Q1Tag.Q1_REPORT, trackEvent + "-> checkUserId 参数不完整; params = " + Arrays.toString(mReportRs.entrySet().toArray()));
                errorMsgBuilder.append(trackEvent).append("缺失").append("userId");
            }
        }
    }

    /**
     * Returns true when both strings are non-empty and equal after toLowerCase. ("LOGIN", "login")
     * gives true; a null or empty value on either side gives false.
     */
    private static boolean getReportInfoIsNull(String trackEvent, String action) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{trackEvent, action}, null, changeQuickRedirect,
                true, 861, new Class[]{String.class, String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (TextUtils.isEmpty(trackEvent) || TextUtils.isEmpty(action)) {
            return false;
        }
        return trackEvent.toLowerCase().equals(action.toLowerCase());
    }
}
