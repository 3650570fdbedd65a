package com.q1.sdk.apm.utils;

import com.google.gson.Gson;
import com.q1.sdk.apm.event.Event;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    /** The event the JSON describes, or null when it is not one. */
    public static Event JsonToEventBean(String json) {
        try {
            return GSON.fromJson(json, Event.class);
        } catch (Exception e) {
            return null;
        }
    }
}
