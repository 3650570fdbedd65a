package com.q1.sdk.common.exception;

/**
 * Marker for the error kinds a Q1SdkError carries (GameErrorEnum, UnknownEnum).
 */
public interface IErrorEnum {
}
