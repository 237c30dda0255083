/*
 * Singleton holding whether the log console is shown; the instance is created when SingletonHolder
 * is first loaded, and the flag starts false.
 */
package com.altano.appresource.util;

public class DebugUtils {
    private boolean isShowLogcat; //是否显示控制台

    private DebugUtils() {
    }

    public static DebugUtils getInstance() {
        return SingletonHolder.sInstance;
    }

    public boolean isShowLogcat() {
        return isShowLogcat;
    }

    public void setShowLogcat(boolean showLogcat) {
        isShowLogcat = showLogcat;
    }

    public static class SingletonHolder {
        public static DebugUtils sInstance = new DebugUtils();

        private SingletonHolder() {
        }
    }
}
