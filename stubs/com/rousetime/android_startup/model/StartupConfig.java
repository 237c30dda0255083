// Stand-in for android-startup (com.rousetime.android_startup, not served): the manager's settings.
package com.rousetime.android_startup.model;

public final class StartupConfig {

    private final LoggerLevel loggerLevel;
    private final long awaitTimeout;

    private StartupConfig(LoggerLevel loggerLevel, long awaitTimeout) {
        this.loggerLevel = loggerLevel;
        this.awaitTimeout = awaitTimeout;
    }

    public LoggerLevel getLoggerLevel() {
        return loggerLevel;
    }

    /** Milliseconds await() waits at most. */
    public long getAwaitTimeout() {
        return awaitTimeout;
    }

    public static final class Builder {
        private LoggerLevel loggerLevel = LoggerLevel.NONE;
        private long awaitTimeout = 10000;

        public Builder setLoggerLevel(LoggerLevel level) {
            this.loggerLevel = level;
            return this;
        }

        public Builder setAwaitTimeout(long millis) {
            this.awaitTimeout = millis;
            return this;
        }

        public StartupConfig build() {
            return new StartupConfig(loggerLevel, awaitTimeout);
        }
    }
}
