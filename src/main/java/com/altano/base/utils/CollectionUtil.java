/*
 * Null-tolerant checks over arrays, collections and maps: membership of a string in an array and
 * emptiness, where null counts as empty.
 */
package com.altano.base.utils;

import androidx.collection.ArrayMap;

import java.util.Collection;
import java.util.Map;

public class CollectionUtil {
    /**
     * Compares with equals, so a null key never matches; a null or zero-length array gives false.
     */
    public static boolean in(String[] keys,String key) {
        if (keys == null || keys.length == 0) {
            return false;
        }

        for (String k: keys) {
            if (k.equals(key)) {
                return true;
            }
        }

        return false;
    }
    public static boolean isEmpty(Collection _collection) {
        return _collection == null || _collection.isEmpty();
    }

    public static boolean isEmpty(Map _collection) {
        return _collection == null || _collection.isEmpty();
    }
    /**
     * Separate overloads cover the androidx and framework ArrayMap types.
     */
    public static boolean isEmpty(ArrayMap _collection) {
        return _collection == null || _collection.isEmpty();
    }
    public static boolean isEmpty(android.util.ArrayMap _collection) {
        return _collection == null || _collection.isEmpty();
    }
}
