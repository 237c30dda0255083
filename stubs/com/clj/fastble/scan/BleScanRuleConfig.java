package com.clj.fastble.scan;

/* Stand-in for FastBle (com.clj.fastble, not served): no BLE device is in range on this host; a scan ends with none found, a connect fails through its callback. */
public class BleScanRuleConfig {
    /**
     * Only autoConnect and the time-out (default 10000 ms) are held here; FastBle's config also
     * holds name, MAC and service UUID filters.
     */
    private boolean autoConnect;
    private long scanTimeOut = 10000;

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private boolean autoConnect;
        private long scanTimeOut = 10000;

        public Builder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long scanTimeOut) {
            this.scanTimeOut = scanTimeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.autoConnect = autoConnect;
            config.scanTimeOut = scanTimeOut;
            return config;
        }
    }
}
