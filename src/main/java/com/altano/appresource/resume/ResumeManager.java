/*
 * A process-wide registry that maps a string prefix to a ResumeListener class, with the one
 * instance created lazily by getInstance.
 */
package com.altano.appresource.resume;

import java.util.HashMap;
import java.util.Map;

public class ResumeManager {

    private static ResumeManager INSTANCE;
    private Map<String, Class<? extends ResumeListener>> map = new HashMap<>();

    private ResumeManager() {
    }


    /**
     * Double-checked lazy creation: the lock is taken only while INSTANCE is still null.
     */
    public static ResumeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ResumeManager.class) {
                if (INSTANCE == null)
                    INSTANCE = new ResumeManager();
            }
        }
        return INSTANCE;
    }


    public Class<? extends ResumeListener> get(String prefix) {
        return map.get(prefix);
    }

    /**
     * A later put with the same prefix replaces the earlier class, and get returns null for a
     * prefix that was never registered.
     */
    public void put(String prefix, Class<? extends ResumeListener> listener) {
        map.put(prefix, listener);
    }
}
