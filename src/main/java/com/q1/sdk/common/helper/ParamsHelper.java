/*
 * Builds String-keyed parameter maps: a Builder wraps a ParamsHelper whose HashMap it fills
 * through chained put calls and hands out with build(). The two-argument createParams shortcut
 * yields a single-entry map.
 */
package com.q1.sdk.common.helper;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ParamsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Map<String, Object> params;

    public ParamsHelper() {
        params = new HashMap<>();
    }

    /**
     * Each call gives a fresh Builder with its own empty map.
     */
    public static Builder createParams() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 547, new Class[0],
                Builder.class);
        if (patch.isSupported) {
            return (ParamsHelper.Builder) patch.result;
        }
        return new Builder();
    }

    public static Map<String, Object> createParams(String key, Object value) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 548,
                new Class[]{String.class, Object.class}, Map.class);
        if (patch.isSupported) {
            return (Map<String, Object>) patch.result;
        }
        return new Builder().put(key, value).build();
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds the map being filled; Builder reads its params field directly because it is nested
         * in ParamsHelper.
         */
        private ParamsHelper mHelper;

        public Builder() {
            this.mHelper = new ParamsHelper();
        }

        public Builder put(String key, Object value) {
            PatchProxyResult patch = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 549,
                    new Class[]{String.class, Object.class}, Builder.class);
            if (patch.isSupported) {
                return (ParamsHelper.Builder) patch.result;
            }
            // HashMap rules apply: a repeated key replaces the earlier value, and null keys or
            // values are accepted.
            mHelper.params.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 550,
                    new Class[0], Map.class);
            if (patch.isSupported) {
                return (Map) patch.result;
            }
            // Returns the builder's own map rather than a copy, so put calls made after build()
            // also change the map already returned.
            return mHelper.params;
        }
    }
}
