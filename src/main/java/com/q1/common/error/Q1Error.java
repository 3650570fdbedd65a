package com.q1.common.error;

/**
 * Base of the SDK's own errors, each with a code and a message of its own.
 */
public abstract class Q1Error extends RuntimeException {

    public Q1Error() {
        super();
    }

    public Q1Error(String message) {
        super(message);
    }

    public Q1Error(Throwable cause) {
        super(cause);
    }

    public Q1Error(String message, Throwable cause) {
        super(message, cause);
    }

    public abstract int getErrorCode();

    public abstract String getErrorMessage();
}
