/*
 * Maps a view id to the event reported for it. Each constant owns one or more view ids, and
 * getEventName scans the ids of every constant to find the one that owns a given id.
 */
package com.q1.sdk.common.constants.enums;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 打点相关
 * <p>
 * q1Sdk开头："LA"、"LO"等代表视图Id
 */

public enum EventReportEnum {
    q1SdkLogin("LA", "LO"), q1SdkBind("BP"), q1SdkAuth("RN");

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String[] viewIds;

    /**
     * 根据视图Id获取对应的EventReportEnum
     */
    public static EventReportEnum getEventName(String viewId) {
        // When PatchProxy reports the call as supported, its result replaces the whole body below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{viewId}, null, changeQuickRedirect, true, 367, new Class[]{String.class}, EventReportEnum.class);
        if (patchResult.isSupported) {
            return (EventReportEnum) patchResult.result;
        }

        // A null or empty id is logged and yields null rather than being matched.
        if (TextUtils.isEmpty(viewId)) {
            Q1LogUtils.e(Q1Tag.Q1_HTTP, "getEventName, viewId is empty.");
            return null;
        }

        // The search runs in declaration order and returns the first owner, so "LO" gives
        // q1SdkLogin. An unknown id falls through to null.
        for (EventReportEnum en : values()) {
            for (String vId : en.viewIds) {
                if (vId.equals(viewId)) {
                    return en;
                }
            }
        }
        return null;
    }

    EventReportEnum(String... viewIdArray) {
        viewIds = viewIdArray;
    }
}
