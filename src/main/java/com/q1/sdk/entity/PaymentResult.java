/*
 * Setters store values unchecked; a fresh instance has result 0 and a null message until both are
 * set.
 */
package com.q1.sdk.entity;

/**
 * Result of a payment handed to Q1Callback.onPaymentCallback.
 */
public class PaymentResult {
    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
