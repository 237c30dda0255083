/*
 * Holds FormDataCacheModel entries by string key in one lazily created instance, with
 * double-checked locking around its creation.
 */
package com.altano.coreflow.cache;

import androidx.collection.ArrayMap;

import com.altano.coreflow.cache.model.FormDataCacheModel;

public class FormDataCache {
    private ArrayMap<String, FormDataCacheModel> cache = new ArrayMap<>(8);
    private static FormDataCache instance;

    private FormDataCache() {
    }

    public static FormDataCache get() {
        if (instance == null) {
            synchronized (FormDataCache.class) {
                if (instance == null) {
                    instance = new FormDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null model is skipped, so an existing entry under the key stays.
     */
    public void add(String key, FormDataCacheModel model) {
        if (model != null) {
            cache.put(key, model);
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public FormDataCacheModel get(String key) {
        return cache.get(key);
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
