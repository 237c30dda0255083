// Stand-in for android-startup (com.rousetime.android_startup, not served): log level of the manager.
package com.rousetime.android_startup.model;

public enum LoggerLevel {
    NONE, ERROR, DEBUG
}
