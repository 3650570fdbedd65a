/*
 * Collects ThinkingData user and super properties in maps and sends them, along with login, logout
 * and custom events, to one ThinkingStrategy chosen from the strategies configured in
 * ReportRepository. Callers chain the calls: addThinking picks the strategy, the set methods fill
 * the maps or fields, and the push methods (userAdd, userSet, userSetOnce, setSuperProperties,
 * login, trackOther) send the current contents. Each push does nothing while no strategy is found,
 * so addThinking must come first. Pushing never empties a map, so a second push sends the same
 * entries again.
 */
package com.q1.sdk.common.report.attributes;

import cn.thinkingdata.analytics.ThinkingAnalyticsEvent;

import com.q1.common.reporter.ReportRepository;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.strategy.ReportStrategy;
import com.q1.sdk.common.report.strategy.thinking.ThinkingStrategy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ThinkingData--埋点上传工具类
 */
public class ThinkingAttributesBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the increments for userAdd, keyed by property name. A later put with the same key
     * replaces the stored number rather than adding to it.
     */
    private final Map<String, Number> userAddMap = new HashMap<>();
    /**
     * Holds the values that userSet() sends as one JSONObject.
     */
    private final Map<String, Object> userSet = new HashMap<>();
    /**
     * Filled in the same way as userSet, but sent through the strategy's userSetOnce.
     */
    private final Map<String, Object> userSetOnce = new HashMap<>();
    /**
     * Entries here are sent only when setSuperProperties() is called, and clearSuperProperties
     * does not touch this map.
     */
    private final Map<String, Object> setSuperProperties = new HashMap<>();
    /**
     * Passed to the strategy by login(). It stays the empty string until setLoginData is called.
     */
    private String loginData = "";
    /**
     * Holds the event that trackOther sends, and is null until setEvent is called.
     */
    private ThinkingAnalyticsEvent event;
    /**
     * Set by addThinking, and null when no matching strategy exists. Each push method checks it.
     */
    private ThinkingStrategy thinkingStrategy;

    /**
     * Scans the configured strategies in order and returns the first one that has this exact
     * ReportTarget (compared with ==) and is also a ThinkingStrategy. A strategy with the right
     * target but another type is skipped, and the scan goes on. For [A(target X, other type),
     * B(target X, ThinkingStrategy)] and target X, the result is B. With no match it is null.
     */
    private ThinkingStrategy findThinkingStrategy(ReportTarget reportTarget) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{reportTarget}, this, changeQuickRedirect, false,
                960, new Class[]{ReportTarget.class}, ThinkingStrategy.class);
        if (patchResult.isSupported) {
            return (ThinkingStrategy) patchResult.result;
        }
        for (ReportStrategy strategy : ReportRepository
                .getInstance()
                .getConfig()
                .getReportStrategies()) {
            if (strategy.getReportTarget() == reportTarget) {
                if (strategy instanceof ThinkingStrategy) {
                    return (ThinkingStrategy) strategy;
                }
            }
        }
        return null;
    }

    /**
     * Copies every top-level key of the JSON object into map, overwriting equal keys. If the text
     * does not parse, the exception is printed and map stays unchanged, because parsing finishes
     * before any put. Nested objects and arrays are stored as JSONObject and JSONArray values.
     */
    private void jsonPutMap(String json, Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{json, map}, this, changeQuickRedirect, false, 948,
                new Class[]{String.class, Map.class}, void.class).isSupported) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> iterator = object.keys(); iterator.hasNext(); ) {
                String keys = iterator.next();
                map.put(keys, object.get(keys));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Numeric values are kept as they are, and a numeric string such as "5" is read with
     * getDouble. A value
     * that is not numeric throws midway, so keys read before it stay in the map and the rest are
     * dropped.
     */
    private void jsonPutNumberMap(String json, Map<String, Number> map) {
        if (PatchProxy.proxy(new Object[]{json, map}, this, changeQuickRedirect, false, 949,
                new Class[]{String.class, Map.class}, void.class).isSupported) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> iterator = object.keys(); iterator.hasNext(); ) {
                String keys = iterator.next();
                Object value = object.get(keys);
                // As a worked example, {"gold":3,"level":"5"} stores gold as the Integer 3 and
                // level as the Double 5.0, because the result of getDouble is boxed to a Double.
                map.put(keys, value instanceof Number ? (Number) value : (Number) object.getDouble(keys));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the strategy once and keeps it. Calling again with another target replaces it, and
     * a target with no ThinkingStrategy sets it back to null, which turns later pushes into
     * no-ops.
     */
    public ThinkingAttributesBuilder addThinking(ReportTarget reportTarget) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{reportTarget}, this, changeQuickRedirect, false,
                947, new Class[]{ReportTarget.class}, ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        this.thinkingStrategy = findThinkingStrategy(reportTarget);
        return this;
    }

    /**
     * Only the strategy's super properties are cleared. Entries in setSuperProperties remain and
     * are sent again by the next setSuperProperties() call.
     */
    public ThinkingAttributesBuilder clearSuperProperties() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 954,
                new Class[0], ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        if (thinkingStrategy != null) {
            thinkingStrategy.clearSuperProperties();
        }
        return this;
    }


    /**
     * Returns the strategy's distinct id, or the empty string when addThinking found no strategy.
     */
    public String getThinkingDistinctId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 958,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return thinkingStrategy == null ? "" : thinkingStrategy.getDistinctId();
    }

    /**
     * Uses the same fallback as getThinkingDistinctId: the strategy's preset properties as a
     * string, or the empty string when there is no strategy.
     */
    public String getThinkingPresetProperties() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 959,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return thinkingStrategy == null ? "" : thinkingStrategy.getPresetProperties();
    }

    /**
     * Sends whatever setLoginData stored last, so setLoginData must come earlier in the chain.
     */
    public ThinkingAttributesBuilder login() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 955,
                new Class[0], ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        if (thinkingStrategy != null) {
            thinkingStrategy.login(loginData);
        }
        return this;
    }

    public ThinkingAttributesBuilder logout() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 956,
                new Class[0], ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        if (thinkingStrategy != null) {
            thinkingStrategy.logout();
        }
        return this;
    }

    /**
     * Stores the event for trackOther without sending it. Unlike most other methods here, it does
     * not consult PatchProxy.
     */
    public ThinkingAttributesBuilder setEvent(ThinkingAnalyticsEvent event) {
        this.event = event;
        return this;
    }

    public ThinkingAttributesBuilder setLoginData(String loginData) {
        this.loginData = loginData;
        return this;
    }

    /**
     * Puts one super property into the local map only. Nothing reaches the strategy until
     * setSuperProperties() runs.
     */
    public ThinkingAttributesBuilder setSetSuperProperties(String key, Object value) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false,
                945, new Class[]{String.class, Object.class}, ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        setSuperProperties.put(key, value);
        return this;
    }

    /**
     * Fills the same map as setSetSuperProperties, so a key set both ways keeps the value from
     * whichever call came last.
     */
    public ThinkingAttributesBuilder setSetSuperPropertiesJson(String json) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 946,
                new Class[]{String.class}, ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        jsonPutMap(json, setSuperProperties);
        return this;
    }

    /**
     * Sends all collected super properties at once, as a JSONObject built from the map.
     */
    public ThinkingAttributesBuilder setSuperProperties() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 953,
                new Class[0], ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        if (thinkingStrategy != null) {
            thinkingStrategy.setSuperProperties(new JSONObject(setSuperProperties));
        }
        return this;
    }


    /**
     * The number replaces any earlier value stored under key in this builder.
     */
    public ThinkingAttributesBuilder setUserAdd(String key, Number number) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key, number}, this, changeQuickRedirect, false,
                939, new Class[]{String.class, Number.class}, ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        userAddMap.put(key, number);
        return this;
    }

    /**
     * Merges the numbers from the JSON into the same map as setUserAdd, and later calls replace
     * earlier numbers for the same key.
     */
    public ThinkingAttributesBuilder setUserAddJson(String json) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 940,
                new Class[]{String.class}, ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        jsonPutNumberMap(json, userAddMap);
        return this;
    }

    public ThinkingAttributesBuilder setUserSet(String key, Object value) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false,
                941, new Class[]{String.class, Object.class}, ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        userSet.put(key, value);
        return this;
    }

    public ThinkingAttributesBuilder setUserSetJson(String json) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 942,
                new Class[]{String.class}, ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        jsonPutMap(json, userSet);
        return this;
    }

    /**
     * Stored apart from the userSet map, so the same key can sit in both maps.
     */
    public ThinkingAttributesBuilder setUserSetOnce(String key, Object value) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false,
                943, new Class[]{String.class, Object.class}, ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        userSetOnce.put(key, value);
        return this;
    }

    public ThinkingAttributesBuilder setUserSetOnceJson(String json) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 944,
                new Class[]{String.class}, ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        jsonPutMap(json, userSetOnce);
        return this;
    }

    /**
     * Passes the stored event to the strategy, which receives null if setEvent was never called.
     */
    public ThinkingAttributesBuilder trackOther() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 957,
                new Class[0], ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        if (thinkingStrategy != null) {
            thinkingStrategy.trackOther(event);
        }
        return this;
    }

    /**
     * Calls the strategy's userAdd once per key, in HashMap iteration order rather than insertion
     * order. An empty map sends nothing.
     */
    public ThinkingAttributesBuilder userAdd() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 950,
                new Class[0], ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        if (thinkingStrategy != null) {
            for (String key : userAddMap.keySet()) {
                Number number = userAddMap.get(key);
                thinkingStrategy.userAdd(key, number);
            }
        }
        return this;
    }

    /**
     * Sends all userSet entries in a single call, and an empty map still sends an empty
     * JSONObject.
     */
    public ThinkingAttributesBuilder userSet() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 951,
                new Class[0], ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        if (thinkingStrategy != null) {
            thinkingStrategy.userSet(new JSONObject(userSet));
        }
        return this;
    }

    /**
     * Works like userSet(), but uses the userSetOnce map and the strategy's userSetOnce.
     */
    public ThinkingAttributesBuilder userSetOnce() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 952,
                new Class[0], ThinkingAttributesBuilder.class);
        if (patchResult.isSupported) {
            return (ThinkingAttributesBuilder) patchResult.result;
        }
        if (thinkingStrategy != null) {
            thinkingStrategy.userSetOnce(new JSONObject(userSetOnce));
        }
        return this;
    }

}
