/*
 * Stand-in for the UC GISM ad-attribution SDK (GismEventBuilder): builds the upgrade, register and
 * pay events handed to GismSDK.onEvent.
 */
package com.gism.sdk;

import java.util.HashMap;
import java.util.Map;

public class GismEventBuilder {

    private final String name;
    private final Map<String, Object> values = new HashMap<>();

    private GismEventBuilder(String name) {
        this.name = name;
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder level(int level) {
        values.put("level", level);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        values.put("success", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        values.put("type", type);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        values.put("amount", amount);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        values.put("success", success);
        return this;
    }

    public Event build() {
        return new Event(name, new HashMap<>(values));
    }

    /** A built event. */
    public static final class Event {
        /**
         * The name and values are private and have no getters, so no event built here is read or
         * sent, unlike GISM, which reports events to its service.
         */
        private final String name;
        private final Map<String, Object> values;

        private Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }
}
