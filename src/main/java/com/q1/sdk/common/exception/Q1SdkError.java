/*
 * Thrown by SdkException. Each constructor forwards the message and/or cause to the matching
 * Q1Error constructor and keeps an IErrorEnum, which SdkException sometimes passes as null.
 */
package com.q1.sdk.common.exception;

import com.q1.common.error.Q1Error;

import robust.ChangeQuickRedirect;

/**
 * @description: 仅仅用于开发调试时拦截错误
 */
public class Q1SdkError extends Q1Error {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 错误类型
     */
    private IErrorEnum mErrorEnum;

    public Q1SdkError(String message, IErrorEnum errorEnum) {
        super(message);
        mErrorEnum = errorEnum;
    }

    public Q1SdkError(Throwable cause, IErrorEnum errorEnum) {
        super(cause);
        mErrorEnum = errorEnum;
    }

    public Q1SdkError(String message, Throwable cause, IErrorEnum errorEnum) {
        super(message, cause);
        mErrorEnum = errorEnum;
    }

    public Q1SdkError(IErrorEnum errorEnum) {
        super();
        mErrorEnum = errorEnum;
    }

    /**
     * Returns null, not the message given to a constructor.
     */
    @Override
    public String getErrorMessage() {
        return null;
    }

    /**
     * Fixed at 0; the stored enum is not turned into a code.
     */
    @Override
    public int getErrorCode() {
        return 0;
    }
}
