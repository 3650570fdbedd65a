/*
 * Stand-in for the TapTap SDK (TapTapException), written from the calls this project makes. TapTap
 * is not part of this build: the failure a TapTapCallback reports.
 */
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {

    public TapTapException(String message) {
        super(message);
    }
}
