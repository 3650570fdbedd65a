/*
 * Mutable holder with no checks: setters store what they get, and an unset field reads back as 0
 * or null.
 */
package com.q1.sdk.entity;

/**
 * Result of a real-name authentication handed to Q1Callback.onAuthCallback.
 */
public class AuthResult {
    private int result;
    private String message;
    private int age;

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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        // Any int is accepted, negatives included; nothing here bounds the age.
        this.age = age;
    }
}
