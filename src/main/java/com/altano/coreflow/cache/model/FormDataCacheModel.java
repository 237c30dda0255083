/*
 * Stores two lists per table and field, "local" and "source", in one map. The key is tableId + "_"
 * + fieldId plus a "_local" or "_source" suffix; e.g. t1 and f2 give t1_f2_local and t1_f2_source.
 * The table comes first here, the reverse of FormCacheBean's schema keys.
 */
package com.altano.coreflow.cache.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormDataCacheModel {
    private Map<String, List<String>> attachDatasourceMap = new HashMap<>();

    /**
     * Tests the key, not the value, so a pair set to a null list still counts as present while
     * getAttachLocal returns null.
     */
    public boolean containAttachLocal(String tableId, String fieldId) {
        return attachDatasourceMap.containsKey(tableId + "_" + fieldId + "_local");
    }

    public boolean containAttachSource(String tableId, String fieldId) {
        return attachDatasourceMap.containsKey(tableId + "_" + fieldId + "_source");
    }

    public List<String> getAttachLocal(String tableId, String fieldId) {
        return attachDatasourceMap.get(tableId + "_" + fieldId + "_local");
    }

    public List<String> getAttachSource(String tableId, String fieldId) {
        return attachDatasourceMap.get(tableId + "_" + fieldId + "_source");
    }

    public void setAttachLocal(String tableId, String fieldId, List<String> list) {
        attachDatasourceMap.put(tableId + "_" + fieldId + "_local", list);
    }

    public void setAttachSource(String tableId, String fieldId, List<String> list) {
        attachDatasourceMap.put(tableId + "_" + fieldId + "_source", list);
    }
}
