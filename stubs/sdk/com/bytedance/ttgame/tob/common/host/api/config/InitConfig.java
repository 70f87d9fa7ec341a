// Stand-in for the ByteDance game SDK's init config, built by the Douyin data link with a Builder
// that sets the package channel, and passed to GBCommonSDK.init.
package com.bytedance.ttgame.tob.common.host.api.config;

public class InitConfig {
    private final String packageChannel;

    private InitConfig(Builder builder) {
        packageChannel = builder.packageChannel;
    }

    @Override
    public String toString() {
        return "InitConfig{packageChannel=" + packageChannel + "}";
    }

    public static class Builder {
        private String packageChannel;

        public Builder packageChannel(String channel) {
            packageChannel = channel;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
