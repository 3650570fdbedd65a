/*
 * Keeps one trace session in the shared ReportTraceRepository cache and turns SDK activity into
 * trace events for that session. startGameLoginTrace opens the session: it records the source
 * type, hashes a fresh behaviorId and sets the flow enum, and setting the enum sends a start
 * event. startSdkLoginTypeTrace adds a login type and a short stream id. reportHttpAction,
 * reportUiUserAction and reportLocalAction each shape their input into an EventStatusEntity and
 * pass it to reportTraceEvent, which reads the session state on every call and hands the event to
 * the logger builder. endGameLoginReportTrace resets that state, so later events are logged and
 * dropped until a new session opens.
 */
package com.q1.sdk.common.usecase;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.util.DigestUtils;
import com.q1.sdk.common.constants.enums.EventFromTypeEnum;
import com.q1.sdk.common.constants.enums.EventReportEnum;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.constants.enums.HttpApiEnum;
import com.q1.sdk.common.constants.enums.HttpStatusEnum;
import com.q1.sdk.common.constants.enums.ILoginTypeUIEnum;
import com.q1.sdk.common.constants.enums.LocalMsgEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.ReportTraceRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Builds and sends trace events for the auth, login and bind flows. Every event goes through
 * reportTraceEvent. It drops the event unless a flow enum is set and a behaviorId is present.
 * startGameLoginTrace sets both, and endGameLoginReportTrace clears both. Each method first calls
 * PatchProxy, and when that reports the call handled, the body does not run.
 */
public class ReportTraceUseCase implements IUseCase {

    /**
     * Key under which the session's behaviorId is added to the params of each event that is sent.
     */
    private static final String KEY_BEHAVIOR_ID = "behavior_id";
    /**
     * Key that wraps the whole EventStatusEntity in the params map.
     */
    private static final String KEY_EVENT = "event_detail";
    /**
     * Key that carries the local message in the checkToast event's extra map.
     */
    private static final String KEY_TOAST = "toast";
    // 热修复补丁入口，设置后方法调用可被补丁接管
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上报本地事件日志
     * 勾选是否同意弹窗-->checkToast
     *
     * @param localMsg 事件分类
     */
    public void reportLocalAction(String localMsg) {
        // Each method here starts with this PatchProxy check, using its own index. When
        // isSupported is true, the call counts as handled and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{localMsg}, this, changeQuickRedirect, false, 2011,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // localMsg is stored as given, even when it is empty. It is not checked against
        // LocalMsgEnum here.
        map.put(KEY_TOAST, localMsg);
        // Sent as the checkToast event, so it reaches the report targets only while a session is
        // open.
        reportTraceEvent(new EventStatusEntity(EventStreamEnum.Common.checkToast.name(), map));
    }

    /**
     * 上报HTTP事件
     *
     * @param httpApi    http地址
     * @param extra      附加参数
     * @param httpStatus {@link HttpStatusEnum} 请求状态
     */
    public void reportHttpAction(String httpApi, HashMap<String, Object> extra, HttpStatusEnum httpStatus) {
        if (PatchProxy.proxy(new Object[]{httpApi, extra, httpStatus}, this, changeQuickRedirect, false, 2012,
                new Class[]{String.class, HashMap.class, HttpStatusEnum.class}, void.class).isSupported) {
            return;
        }
        // Turns the raw URL and status into an event name such as req_abc_suc. An empty result
        // means the URL matched no known API or the status was null.
        String httpApiName = getFilterHttpApiName(httpApi, httpStatus);
        if (TextUtils.isEmpty(httpApiName)) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "httpApiName为空，不进行上报");
            return;
        }
        // Only the event name goes into the entity. The caller's extra map is attached as the
        // stream ext.
        EventStatusEntity entity = new EventStatusEntity(httpApiName);
        entity.setStreamExt(extra);
        reportTraceEvent(entity);
    }

    /**
     * 上报UI界面事件
     */
    public void reportUiUserAction(String uiForm) {
        if (PatchProxy.proxy(new Object[]{uiForm}, this, changeQuickRedirect, false, 2013,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // An empty or null form name is logged as an error and not sent.
        if (TextUtils.isEmpty(uiForm)) {
            Q1LogUtils.e(Q1Tag.Q1_REPORT, "reportUiUserAction事件为空");
            return;
        }
        // For uiForm "login" this builds "clickUI_login", because name() returns the constant's
        // own identifier.
        String event = EventStreamEnum.Auth.clickUI.name() + "_" + uiForm;
        reportTraceEvent(new EventStatusEntity(event));
    }

    /**
     * 开启游戏登录事件上报
     *
     * @param eventFromType {@link EventFromTypeEnum} 事件来源
     */
    public void startGameLoginTrace(EventFromTypeEnum eventFromType) {
        if (PatchProxy.proxy(new Object[]{eventFromType}, this, changeQuickRedirect, false, 2016,
                new Class[]{EventFromTypeEnum.class}, void.class).isSupported) {
            return;
        }
        // The source type is stored first so it is already in the cache when the start event goes
        // out.
        CacheFactory.obtainRepository(ReportTraceRepository.class).setCurEventFromType(eventFromType);
        // The behaviorId must exist before startTraceEventFlow runs. Without it, reportTraceEvent
        // would drop the start event.
        this.makeGameLoginTraceBehaviorId();
        this.startTraceEventFlow(EventReportEnum.q1SdkLogin);
    }

    /**
     * 开启SDK登录事件上报
     *
     * @param loginType {@link ILoginTypeUIEnum} 登录类型
     */
    public void startSdkLoginTypeTrace(ILoginTypeUIEnum loginType) {
        if (PatchProxy.proxy(new Object[]{loginType}, this, changeQuickRedirect, false, 2019,
                new Class[]{ILoginTypeUIEnum.class}, void.class).isSupported) {
            return;
        }
        // Only the flow enum is set here and behaviorId is left as it is. Events are therefore
        // sent only if an earlier startGameLoginTrace produced a behaviorId.
        CacheFactory.obtainRepository(ReportTraceRepository.class).setCurEventReportEnum(EventReportEnum.q1SdkLogin);
        // This also regenerates the stream id, through setCurLoginType.
        this.setCurLoginType(loginType);
    }

    /**
     * 结束游戏登录事件上报
     */
    public void endGameLoginReportTrace() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2017,
                new Class[0], void.class).isSupported) {
            return;
        }
        // Clearing both values closes both checks in reportTraceEvent: the null flow enum fails
        // the first check and the empty behaviorId fails the TextUtils.isEmpty check.
        CacheFactory.obtainRepository(ReportTraceRepository.class).setBehaviorId("");
        CacheFactory.obtainRepository(ReportTraceRepository.class).setStreamId(null);
        CacheFactory.obtainRepository(ReportTraceRepository.class).setCurEventReportEnum(null);
        // The source type goes back to unknown, not to null.
        CacheFactory.obtainRepository(ReportTraceRepository.class).setCurEventFromType(EventFromTypeEnum.unknown);
    }

    /**
     * 开始上报事件流
     *
     * @param eventReport {@link EventReportEnum} 事件来源
     */
    public void startTraceEventFlow(EventReportEnum eventReport) {
        if (PatchProxy.proxy(new Object[]{eventReport}, this, changeQuickRedirect, false, 2015,
                new Class[]{EventReportEnum.class}, void.class).isSupported) {
            return;
        }
        // A null enum is refused, so this method cannot clear an open session's flow.
        if (eventReport == null) {
            Q1LogUtils.e(Q1Tag.Q1_REPORT, "startTraceEventFlow eventReportEnum不能为空");
            return;
        }
        // Setting the flow enum passes the first check in reportTraceEvent. The start event below
        // is then sent only if a behaviorId already exists.
        CacheFactory.obtainRepository(ReportTraceRepository.class).setCurEventReportEnum(eventReport);
        reportTraceEvent(new EventStatusEntity(EventStreamEnum.Common.start.name()));
    }

    /**
     * 当前登录类型
     *
     * @param loginTypeUiEnum {@link ILoginTypeUIEnum}
     */
    public void setCurLoginType(ILoginTypeUIEnum loginTypeUiEnum) {
        if (PatchProxy.proxy(new Object[]{loginTypeUiEnum}, this, changeQuickRedirect, false, 2020,
                new Class[]{ILoginTypeUIEnum.class}, void.class).isSupported) {
            return;
        }
        // The stream id is rebuilt every time the login type is set.
        CacheFactory.obtainRepository(ReportTraceRepository.class).setCurLoginType(loginTypeUiEnum);
        this.makeSdkLoginTraceStreamId();
    }

    /**
     * 上报trace事件
     *
     * @param eventStatusEntity 上报事件体
     */
    public void reportTraceEvent(EventStatusEntity eventStatusEntity) {
        if (PatchProxy.proxy(new Object[]{eventStatusEntity}, this, changeQuickRedirect, false, 2014,
                new Class[]{EventStatusEntity.class}, void.class).isSupported) {
            return;
        }
        // The checks run in this order: null entity, then no flow enum (debug log), then empty
        // behaviorId (warning). Any of them ends the call without sending.
        if (eventStatusEntity == null) {
            Q1LogUtils.e(Q1Tag.Q1_REPORT, "reportTraceEvent.eventStatusEntity为空");
            return;
        }
        EventReportEnum traceReport = CacheFactory.obtainRepository(ReportTraceRepository.class).getCurEventReportEnum();
        if (traceReport == null) {
            Q1LogUtils.d(Q1Tag.Q1_REPORT, "reportTraceEvent不符合上报条件，Event：" + eventStatusEntity.getStreamEvent());
            return;
        }
        String behaviorId = CacheFactory.obtainRepository(ReportTraceRepository.class).getBehaviorId();
        if (TextUtils.isEmpty(behaviorId)) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "reportTraceEvent当前behaviorId为空，不做上报：" + eventStatusEntity.getStreamEvent());
            return;
        }
        // Only the auth, login and bind flows are sent. Any other traceReport value falls out of
        // the switch with no log.
        switch (traceReport) {
            case q1SdkAuth:
            case q1SdkLogin:
            case q1SdkBind: {
                // The flow enum name becomes the action. The entity and the behaviorId go in as
                // params, and the event is tracked to both report targets.
                HashMap<String, Object> map = new HashMap<>();
                map.put(KEY_EVENT, eventStatusEntity);
                Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                        .action(traceReport.name())
                        .params(map)
                        .params(KEY_BEHAVIOR_ID, behaviorId)
                        .target(ReportTarget.BC_USER)
                        .target(ReportTarget.THINKING_SDK)
                        .track();
                break;
            }
        }
    }

    /**
     * 生成一个游戏登录事件唯一id
     */
    private void makeGameLoginTraceBehaviorId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2018,
                new Class[0], void.class).isSupported) {
            return;
        }
        // The input is the device uuid followed by the current millis, so two sessions on one
        // device get different input whenever their millis differ.
        String randomStr = CacheFactory.obtainRepository(DeviceRepository.class).getUuid() + System.currentTimeMillis();
        // The hash of that string becomes the behaviorId carried by every event sent in this
        // session.
        String behaviorId = DigestUtils.getMD5(randomStr);
        CacheFactory.obtainRepository(ReportTraceRepository.class).setBehaviorId(behaviorId);
    }

    /**
     * 生成SDK登录事件流id（当前时间戳后8位）
     */
    private void makeSdkLoginTraceStreamId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2021,
                new Class[0], void.class).isSupported) {
            return;
        }
        // For millis 1234567890123 the length is 13 and substring(5) gives "67890123".
        // Current-time millis have more than 8 digits, so the start index is not negative.
        String millis = String.valueOf(System.currentTimeMillis());
        String streamId = millis.substring(millis.length() - 8);
        CacheFactory.obtainRepository(ReportTraceRepository.class).setStreamId(streamId);
    }

    /**
     * 过滤Http接口字段
     */
    private String getFilterHttpApiName(String httpApi, HttpStatusEnum httpStatus) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{httpApi, httpStatus}, this,
                changeQuickRedirect, false, 2023, new Class[]{String.class, HttpStatusEnum.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // HttpApiEnum maps the URL to a short API name. When there is no match, the method returns
        // empty and nothing is reported.
        String apiName = HttpApiEnum.getHttpApi(httpApi);
        if (TextUtils.isEmpty(apiName)) {
            Q1LogUtils.w(Q1Tag.Q1_HTTP, "getFilterHttpApi isEmpty, 不进行上报, url = " + httpApi);
            return "";
        }
        // A null status is passed to the exception listener as a developer error, because
        // switching on a null enum would throw NullPointerException.
        if (httpStatus == null) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("httpStatus 不能为空");
            return "";
        }
        String httpApiName = "";
        // With apiName "abc", REQ gives req_abc, REQ_SUC gives req_abc_suc and REQ_FAIL gives
        // req_abc_fail. Any other status leaves the empty string.
        switch (httpStatus) {
            case REQ:                                        //正在请求
                httpApiName = "req_" + apiName;
                break;
            case REQ_SUC:                                    //请求成功
                httpApiName = "req_" + apiName + "_suc";
                break;
            case REQ_FAIL:                                 //请求失败
                httpApiName = "req_" + apiName + "_fail";
                break;
        }
        return httpApiName;
    }

    /**
     * 过滤上报本地事件信息
     *
     * @param eventName 事件名称Toast
     */
    private String getFilterLocalMsg(String eventName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect,
                false, 2022, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Empty input returns null, a name that LocalMsgEnum contains is returned unchanged, and
        // any other name returns an empty string.
        if (TextUtils.isEmpty(eventName)) {
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "getFilterLocalMsg localMsg is empty");
            return null;
        }
        if (LocalMsgEnum.contains(eventName)) {
            return eventName;
        }
        return "";
    }
}
