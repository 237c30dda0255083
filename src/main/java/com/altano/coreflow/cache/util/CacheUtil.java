/*
 * Builds keys of the form formId_dataId_millis; since the current time is appended, calls in
 * different milliseconds give different keys for the same ids.
 */
package com.altano.coreflow.cache.util;

public class CacheUtil {
    public static String buildFormCacheKey(String formID, String dataID) {
        return formID + "_" + dataID + "_" + System.currentTimeMillis();
    }

    public static String buildFormDataKey(String formId, String dataId) {
        return formId + "_" + dataId + "_" + System.currentTimeMillis();
    }

}
