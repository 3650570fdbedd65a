/*
 * Carries one event record: int and long identifiers, a result code and message, and payload text,
 * all set and read through plain accessors with no logic.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;

public class UnitySDKEventEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * callbackId and resultCode are long, while eventId and eventType are int. All four default to
     * 0, so an unset id cannot be told apart from an explicit 0.
     */
    private long callbackId;
    /**
     * The class name and the data string are stored separately; nothing here ties the string to
     * the named class or checks that it parses.
     */
    private String dataClassName;
    private String dataString;
    /**
     * dateString is a separate field from dataString. Their accessor names differ by one letter,
     * so picking the wrong one still compiles.
     */
    private String dateString;
    private int eventId;
    private int eventType;
    private long resultCode;
    private String resultMessage;

    public long getCallbackId() {
        return this.callbackId;
    }

    public String getDataClassName() {
        return this.dataClassName;
    }

    public String getDataString() {
        return this.dataString;
    }

    public String getDateString() {
        return this.dateString;
    }

    public int getEventId() {
        return this.eventId;
    }

    public int getEventType() {
        return this.eventType;
    }

    public long getResultCode() {
        return this.resultCode;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public void setCallbackId(long callbackId) {
        this.callbackId = callbackId;
    }

    public void setDataClassName(String dataClassName) {
        this.dataClassName = dataClassName;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
