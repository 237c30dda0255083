/*
 * Holds FormCacheBean entries by string key in one lazily created instance, with double-checked
 * locking around its creation.
 */
package com.altano.coreflow.cache;

import androidx.collection.ArrayMap;

import com.altano.coreflow.cache.model.FormCacheBean;

/**
 * 表单数据缓存
 */
public class FormCache {
    private ArrayMap<String, FormCacheBean> cache = new ArrayMap<>(8);
    private static FormCache instance;

    private FormCache() {
    }

    public static FormCache get() {
        if (instance == null) {
            synchronized (FormCache.class) {
                if (instance == null) {
                    instance = new FormCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null bean is ignored, so it never replaces or removes an existing entry.
     */
    public void add(String key, FormCacheBean bean) {
        if (bean != null) {
            cache.put(key, bean);
        }
    }

    /**
     * Returns null for a key that was never added or has been removed.
     */
    public FormCacheBean get(String key) {
        return cache.get(key);
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
