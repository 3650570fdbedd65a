/*
 * Maps each fromType case to the string code sent in event data: getValue gives "1", "2" or "3",
 * or "-1" for unknown.
 */
package com.q1.sdk.common.constants.enums;

import robust.ChangeQuickRedirect;

/**
 * 打点数据中:fromType校验(枚举)
 */
public enum EventFromTypeEnum {

    from_game_login("1"), from_game_switch("2"), from_sdk_select_account("3"), unknown("-1");

    public static ChangeQuickRedirect changeQuickRedirect;

    EventFromTypeEnum(String fromType) {
        this.fromType = fromType;
    }

    private final String fromType;


    public String getValue() {
        return fromType;
    }
}
