/*
 * Maps string keys to string values in one lazily created instance backed by a HashMap.
 */
package com.altano.coreflow.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 不可写字段缓存
 */
public class UnwriteFieldCache {
    private Map<String, String> cache = new HashMap<>();
    private static UnwriteFieldCache instance;

    private UnwriteFieldCache() {
    }

    public static UnwriteFieldCache get() {
        if (instance == null) {
            synchronized (UnwriteFieldCache.class) {
                if (instance == null) {
                    instance = new UnwriteFieldCache();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike the other caches, null values are stored, and get then returns null just as it does
     * for a missing key.
     */
    public void add(String key, String value) {
        cache.put(key, value);
    }

    public String get(String key) {
        return cache.get(key);
    }

    public void remove(String key) {
        if (cache.containsKey(key)) cache.remove(key);
    }
}
