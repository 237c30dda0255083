/*
 * One associated record: its id, a string-to-string map of values and a checked flag.
 */
package com.altano.coreflow.info.model;

import java.util.HashMap;
import java.util.Map;

public class InfoAssociateData {
    private String id;
    /**
     * Starts as an empty map, but setValueMap can replace it with any map, including null.
     */
    private Map<String, String> valueMap = new HashMap<>();
    private boolean isCheck = false;

    public String getId() {
        return id;
    }

    public Map<String, String> getValueMap() {
        return valueMap;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValueMap(Map<String, String> valueMap) {
        this.valueMap = valueMap;
    }
}
