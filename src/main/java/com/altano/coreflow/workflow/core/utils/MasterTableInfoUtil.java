/*
 * Builds request parameter maps for a master-table record. One map carries field values for a
 * default-value lookup; the other names the form, the record and the app.
 */
package com.altano.coreflow.workflow.core.utils;

import com.galveza.flowbase.model.field.Field;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterTableInfoUtil {

    /**
     * appId is stored under recordId and workId under instanceId. The fields map goes from schema
     * id to value text, skipping fields whose value or text is null; when schema ids repeat, the
     * later field wins.
     */
    public static Map<String, Object> getDefaultValueInfo(String appId, String workId, List<Field> fields) {
        Map<String, Object> map = new HashMap<>();
        map.put("recordId", appId);
        map.put("instanceId", workId);
        Map<String, String> fieldMap = new HashMap<>();
        if (fields != null && !fields.isEmpty()) {
            for (Field field : fields) {
                if(field.getValue()!=null&&field.getValue().getValue()!=null){
                    fieldMap.put(field.getSchema().getId(),field.getValue().getValue());
                }
            }
        }
        map.put("fields",fieldMap);
        return map;
    }


    /**
     * formId goes under type and instance goes under recordId.
     */
    public static HashMap<String, String> masterInfo(String formId, String instance, String appId) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("type", formId);
        stringStringHashMap.put("recordId", instance);
        stringStringHashMap.put("appId", appId);
        return stringStringHashMap;
    }
}
