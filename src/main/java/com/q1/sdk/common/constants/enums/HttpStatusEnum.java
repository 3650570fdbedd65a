/*
 * Names three request states: issued, succeeded and failed. They carry no data beyond their names.
 */
package com.q1.sdk.common.constants.enums;

import robust.ChangeQuickRedirect;

/**
 * 请求状态
 */
public enum HttpStatusEnum {
    REQ, REQ_SUC, REQ_FAIL;

    public static ChangeQuickRedirect changeQuickRedirect;
}
