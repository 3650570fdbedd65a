/*
 * Stand-in for the UC GISM ad-attribution SDK (GismConfig): the app id, name and channel given to
 * GismSDK.init.
 */
package com.gism.sdk;

import android.content.Context;

public class GismConfig {

    /**
     * These fields are private and have no getters, so nothing reads them in this stub, unlike
     * GISM, whose init takes its settings from its config.
     */
    private final Context context;
    private final String appId;
    private final String appName;
    private final String appChannel;

    private GismConfig(Builder builder) {
        context = builder.context;
        appId = builder.appId;
        appName = builder.appName;
        appChannel = builder.appChannel;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String appId;
        private String appName;
        private String appChannel;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder appID(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return new GismConfig(this);
        }
    }
}
