/*
 * Keys for the helper's states. NO_VIEW_STATE maps to none of them.
 */
package com.q1.sdk.pop.state;

import robust.ChangeQuickRedirect;

public enum StateEnum {
    AGE_STATE,
    KEYBOARD_STATE,
    USER_CENTER_STATE,
    NO_VIEW_STATE
    ;
    public static ChangeQuickRedirect changeQuickRedirect;
}
