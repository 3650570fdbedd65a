/*
 * Tells which Android entry point started SDK initialization: the Application or an Activity.
 */
package com.q1.sdk.common.constants.enums;

import robust.ChangeQuickRedirect;

/**
 * sdk初始化入口
 */
public enum InitEnum {
    FROM_APPLICATION,
    FROM_ACTIVITY;

    public static ChangeQuickRedirect changeQuickRedirect;
}
