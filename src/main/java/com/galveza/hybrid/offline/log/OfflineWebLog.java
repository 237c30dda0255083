/*
 * Static logging facade for the offline web code. It forwards each message to the Logger held by
 * the OfflineWebManager singleton. Tags passed to d, i and the Throwable variant of e are prefixed
 * with DEFAULT_TAG before they reach that Logger.
 */
package com.galveza.hybrid.offline.log;

import com.galveza.hybrid.offline.OfflineWebManager;

/**
 * Desc: 日志输出封装，sdk独立使用，不会影响使用侧的其他日志增删改
 */

public class OfflineWebLog {
    private static final String DEFAULT_TAG = "OffLineWeb_";

    /**
     * Private, so the class is used only through its static methods.
     */
    private OfflineWebLog() {
    }

    /**
     * The Logger is fetched from the singleton on every call, so a Logger installed later applies
     * to all messages logged after that.
     */
    private static Logger getLogger() {
        return OfflineWebManager.getInstance().getLogger();
    }

    public static void d(String tagStr, String message) {
        if (getLogger() == null) {
            if (OfflineWebManager.getInstance().isDebug()) {
                tagStr = Thread.currentThread().getName() + "-" + tagStr;
                String finalTagStr = DEFAULT_TAG + tagStr;
            }
        } else {
            // For example, the tag "DefaultMatcher" reaches the Logger as
            // "OffLineWeb_DefaultMatcher".
            getLogger().d(DEFAULT_TAG + tagStr, message);
        }
    }

    public static void e(String tagStr, String message) {
        if (getLogger() == null) {
            if (OfflineWebManager.getInstance().isDebug()) {
                tagStr = Thread.currentThread().getName() + "-" + tagStr;
                String finalTagStr = DEFAULT_TAG + tagStr;
            }
        } else {
            getLogger().e(tagStr, message);
        }
    }

    public static void e(String tagStr, Throwable e) {
        if (getLogger() == null) {
            if (OfflineWebManager.getInstance().isDebug()) {
                try {
                    tagStr = Thread.currentThread().getName() + "-" + tagStr;
                    String finalTagStr = DEFAULT_TAG + tagStr;
                    e.getMessage();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            getLogger().e(DEFAULT_TAG + tagStr, e);
        }
    }

    public static void i(String tagStr, String message) {
        if (getLogger() == null) {
            if (OfflineWebManager.getInstance().isDebug()) {
                tagStr = Thread.currentThread().getName() + "-" + tagStr;
                String finalTagStr = DEFAULT_TAG + tagStr;
            }
        } else {
            getLogger().i(DEFAULT_TAG + tagStr, message);
        }
    }
}
