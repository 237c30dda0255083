/*
 * Lazily created singleton holding one flag, whether screens should use a theme without an action
 * bar; the flag stays false until it is set.
 */
package com.altano.appresource.util;

public class BuildConfigManager {
    private static BuildConfigManager instance;

    private boolean isUseNoActionBarTheme = false;//是否使用无标题栏主题

    private BuildConfigManager() {
    }

    public static BuildConfigManager getInstance() {
        if (instance == null) {
            // The null check is repeated inside the lock, so two threads that both pass the first
            // check still create only one instance.
            synchronized (BuildConfigManager.class) {
                if (instance == null) {
                    instance = new BuildConfigManager();
                }
            }
        }

        return instance;
    }

    public boolean isUseNoActionBarTheme() {
        return isUseNoActionBarTheme;
    }

    public void setUseNoActionBarTheme(boolean useNoActionBarTheme) {
        isUseNoActionBarTheme = useNoActionBarTheme;
    }
}
