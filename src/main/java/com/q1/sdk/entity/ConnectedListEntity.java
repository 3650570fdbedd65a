/*
 * Mutable holder for one result entry with a numeric code, a message, a host, an integer cost and
 * an integer state, read and written through plain accessors.
 */
package com.q1.sdk.entity;

import robust.ChangeQuickRedirect;

public class ConnectedListEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored as a long, while cost and state are ints; unset numbers read as 0 and unset strings
     * as null.
     */
    private long code;
    private String message;
    private String host;
    private int cost;
    private int state;

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getHost() {
        return host;
    }

    public int getCost() {
        return cost;
    }

    public int getState() {
        return state;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }
}
