package com.q1.sdk.entity;

/**
 * What a logout clears besides the session: nothing more, the saved password, or the saved account.
 */
public enum LogoutType {
    DEFAULT,
    CLEAR_PWD,
    CLEAR_ACCOUNT
}
