/*
 * Holds the state of the current register/login tracking flow: which button was pressed, which
 * report step is current, which login type was chosen, and two flow ids. Other code reads and
 * updates it through plain getters and setters. Only setCurLoginType does more than assign: it
 * first offers the call to PatchProxy, and otherwise stores the enum's UI string rather than the
 * enum itself.
 */
package com.q1.sdk.common.repository;

import com.q1.sdk.common.constants.enums.EventFromTypeEnum;
import com.q1.sdk.common.constants.enums.EventReportEnum;
import com.q1.sdk.common.constants.enums.ILoginTypeUIEnum;
import com.q1.sdk.common.repository.base.AbsRepository;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class ReportTraceRepository extends AbsRepository {
    public static ChangeQuickRedirect changeQuickRedirect;

    //log 埋点配置
    private EventFromTypeEnum curEventFromType = EventFromTypeEnum.unknown;  //当前用户点击某个按钮
    private EventReportEnum curEventReportEnum; //当前注册流程的 ORDER 步骤
    private String curLoginType;  //当前点击的登录类型
    private String streamId; //注册 - 登录流程的唯一ID
    /**
     * Starts as an empty string, while streamId starts as null until it is set.
     */
    private String behaviorId = ""; //当前注册 - 登录流程的唯一id
    public ReportTraceRepository() {
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public EventFromTypeEnum getCurEventFromType() {
        return curEventFromType;
    }

    public EventReportEnum getCurEventReportEnum() {
        return curEventReportEnum;
    }

    public String getCurLoginType() {
        return curLoginType;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public void setCurEventFromType(EventFromTypeEnum curEventFromType) {
        this.curEventFromType = curEventFromType;
    }

    public void setCurEventReportEnum(EventReportEnum curEventReportEnum) {
        this.curEventReportEnum = curEventReportEnum;
    }

    /**
     * Stores the string from getLoginTypeUI, so getCurLoginType returns that string rather than
     * the enum.
     */
    public void setCurLoginType(ILoginTypeUIEnum curLoginType) {
        // If PatchProxy reports the call as supported, the method returns without storing
        // anything.
        if (PatchProxy.proxy(new Object[]{curLoginType}, this, changeQuickRedirect, false, 1214, new Class[]{ILoginTypeUIEnum.class},
                Void.TYPE).isSupported) {
            return;
        }
        // A null argument clears the stored login type instead of throwing.
        this.curLoginType = curLoginType==null ? null : curLoginType.getLoginTypeUI();
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
}
