/*
 * Wraps fastjson's parseObject so that any parse exception becomes null; callers test the result
 * for null instead of catching.
 */
package com.galveza.hybrid.offline.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON reading for the package config. The config models name their keys with fastjson's
 * JSONField, so they are read with fastjson; unreadable text gives null.
 */
public class OfflineGsonUtils {

    private OfflineGsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
