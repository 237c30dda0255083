/*
 * Holds lists of ColorValue by string key in one lazily created singleton, with double-checked
 * locking around its creation.
 */
package com.altano.coreflow.cache;

import androidx.collection.ArrayMap;

import com.galveza.flowbase.model.colorvalue.ColorValue;

import java.util.List;

/**
 * 字段颜色缓存
 */
public class FormColorCache {
    private ArrayMap<String, List<ColorValue>> cache = new ArrayMap<>(8);
    private static FormColorCache instance;

    private FormColorCache() {
    }

    public static FormColorCache get() {
        if (instance == null) {
            synchronized (FormColorCache.class) {
                if (instance == null) {
                    instance = new FormColorCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null list is ignored and leaves any existing entry in place.
     */
    public void add(String key, List<ColorValue> list) {
        if (list != null) {
            cache.put(key, list);
        }
    }

    public List<ColorValue> get(String key) {
        return cache.get(key);
    }

    /**
     * Empties every key at once; entries cannot be removed one at a time.
     */
    public void remove() {
        cache.clear();
    }
}
