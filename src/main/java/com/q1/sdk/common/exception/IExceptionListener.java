package com.q1.sdk.common.exception;

/**
 * Where the SDK sends the faults it finds; Q1ExceptionManager hands out the registered one
 * (SdkException).
 */
public interface IExceptionListener {

    /**
     * The game called the SDK wrongly.
     */
    void onGameDevException(GameErrorEnum gameErrorEnum, String message);

    void onSdkConfigException();

    /**
     * No activity/context was available where the SDK needs one.
     */
    void onSdkContextException();

    void onSdkDevException(String message);

    void onSdkUnknownException(UnknownEnum unknownEnum, String message);

    void onSdkInvokeTimeException(String time);
}
