package com.q1.sdk.apm.bean;

/** What travels on the APM message buses: a type code and its payload. */
public class Message {
    public int type;
    public Object msg;

    public Message(int type, Object msg) {
        this.type = type;
        this.msg = msg;
    }
}
