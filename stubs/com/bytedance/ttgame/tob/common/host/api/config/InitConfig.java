/*
 * Stand-in for the Douyin game SDK (InitConfig): the package channel given to GBCommonSDK.init.
 */
package com.bytedance.ttgame.tob.common.host.api.config;

public class InitConfig {

    private final String packageChannel;

    private InitConfig(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public static class Builder {
        private String packageChannel;

        public Builder packageChannel(String packageChannel) {
            this.packageChannel = packageChannel;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(packageChannel);
        }
    }
}
