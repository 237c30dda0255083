/*
 * One static slot shared by all callers; readers must cast the stored object.
 */
package com.altano.coreflow.cache;

/**
 * 临时缓存
 */
public class TempCache {
    public static Object obj;
}
