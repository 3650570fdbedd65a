/*
 * Pairs an event name with a message of any type.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;

/**
 * <p>类描述:  js事件的bean</p>
 */
public class JsEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String eventName;
    /**
     * Typed Object, so the getter returns whatever was stored and the reader must check its type.
     */
    private Object msg;

    public String getEventName() {
        return this.eventName;
    }

    public Object getMsg() {
        return this.msg;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }
}
