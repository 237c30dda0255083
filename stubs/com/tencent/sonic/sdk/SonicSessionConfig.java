// Stand-in for the Tencent VasSonic SDK (com.tencent.sonic, not served): the settings of one page session.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    boolean supportCacheControl;
    int sessionMode;
    boolean supportLocalServer;

    public static class Builder {
        private final SonicSessionConfig config = new SonicSessionConfig();

        public Builder setSupportCacheControl(boolean support) {
            config.supportCacheControl = support;
            return this;
        }

        public Builder setSessionMode(int mode) {
            config.sessionMode = mode;
            return this;
        }

        public Builder setSupportLocalServer(boolean support) {
            config.supportLocalServer = support;
            return this;
        }

        public SonicSessionConfig build() {
            return config;
        }
    }
}
