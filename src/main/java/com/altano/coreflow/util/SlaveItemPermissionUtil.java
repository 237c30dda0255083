/*
 * Builds SlaveItemPermission flags from permission JSON by matching each entry's "type" string.
 * newSlavePermission starts from view-only and reads buttons under "data_button".
 * newSubAppAssociatePermission reads a bare array and also accepts "VIEW".
 */
package com.altano.coreflow.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galveza.flowbase.model.slave.SlaveItemPermission;

public class SlaveItemPermissionUtil {

    /**
     * Without a "data_button" key the result is view-only. Types are compared case-sensitively.
     * Unknown types are skipped, and repeats just set the same flag again.
     */
    public static SlaveItemPermission newSlavePermission(JSONObject otherAuthorityObject) {
        SlaveItemPermission permission = new SlaveItemPermission();
        permission.access_view = true;
        permission.access_delete = false;
        permission.access_edit = false;
        if (otherAuthorityObject.containsKey("data_button")) {
            JSONArray dataButtons = otherAuthorityObject.getJSONArray("data_button");
            for(int i=0, len = dataButtons.size(); i<len; i++){
                String type = dataButtons.getJSONObject(i).getString("type");
                if ("DELETE".equals(type)){
                    permission.access_delete = true;
                }else if ("EDIT".equals(type)){
                    permission.access_edit = true;
                }
            }
        }
        return permission;
    }

    public static SlaveItemPermission newSubAppAssociatePermission(JSONArray authorityArray) {
        // Flags not named in the array keep whatever SlaveItemPermission sets by default. An empty
        // array returns that default object unchanged.
        SlaveItemPermission permission = new SlaveItemPermission();
        for(int i=0, len = authorityArray.size(); i<len; i++){
            String type = authorityArray.getJSONObject(i).getString("type");
            if ("VIEW".equals(type)){
                permission.access_view = true;
            }else if ("DELETE".equals(type)){
                permission.access_delete = true;
            }else if ("EDIT".equals(type)){
                permission.access_edit = true;
            }
        }

        return permission;
    }
}
