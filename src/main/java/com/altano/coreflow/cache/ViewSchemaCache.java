/*
 * Holds SchemaModel entries by string key in one lazily created singleton, with double-checked
 * locking around its creation.
 */
package com.altano.coreflow.cache;

import androidx.collection.ArrayMap;

import com.altano.coreflow.entity.SchemaModel;

/**
 * 视图表表单schema
 */
public class ViewSchemaCache {
    private ArrayMap<String, SchemaModel> cache = new ArrayMap<>(8);
    private static ViewSchemaCache instance;

    private ViewSchemaCache() {
    }

    public static ViewSchemaCache get() {
        if (instance == null) {
            synchronized (ViewSchemaCache.class) {
                if (instance == null) {
                    instance = new ViewSchemaCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null model is ignored, leaving any existing entry in place.
     */
    public void add(String key, SchemaModel model) {
        if (model != null) {
            cache.put(key, model);
        }
    }

    /**
     * Drops every entry; entries cannot be removed one at a time.
     */
    public void clear() {
        cache.clear();
    }

    public SchemaModel get(String key) {
        return cache.get(key);
    }
}
