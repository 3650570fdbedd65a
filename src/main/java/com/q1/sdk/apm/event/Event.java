package com.q1.sdk.apm.event;

import java.util.Map;

/** A tracking event; eventType is a set of target bits (1 BC start log, 2 BC user log). */
public class Event {
    private int eventType;
    private Map<String, Object> params;

    public int getEventType() {
        return eventType;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
