/*
 * Wraps one server answer whose payload type T is chosen by the caller when parsing. The result
 * field holds that payload, while code, errorCode, message and data keep the server's values as
 * sent. Every field also has a setter, so an envelope can be built in code.
 */
package com.q1.sdk.common.entity;

/**
 * Envelope of the SDK server's answers: errorCode 0 means success, result carries the payload,
 * message and data the server's text.
 */
public class Response<T> {

    private int code;
    private int errorCode;
    private String message;
    private String data;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // The result is printed through its own toString, so a payload type without one shows as
        // its class name and hash, and a null result prints as null.
        return "Response{code=" + code + ", errorCode=" + errorCode + ", message='" + message
                + "', data='" + data + "', result=" + result + '}';
    }
}
