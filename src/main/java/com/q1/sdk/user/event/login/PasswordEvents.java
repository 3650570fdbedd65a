/*
 * Holds one nested enum with three keys for the password change, binding and recovery events.
 */
package com.q1.sdk.user.event.login;

import robust.ChangeQuickRedirect;

/**
 * 密码相关事件
 */
public class PasswordEvents {
    public enum PasswordChangeEvent {
        UPDATE_OLD_PASS,
        BIND_CHANGE_PASS,
        UPDATE_CAPTCHA_FIND_PASS,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

}
