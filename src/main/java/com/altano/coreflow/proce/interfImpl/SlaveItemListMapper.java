/*
 * Maps a sub-form list response with success status 1200 into a five-element array: count, the
 * SlaveItem list, table field names and two raw global button arrays. For each item it rebuilds
 * the edit and delete permissions from the item's button modes. It also replaces each field's
 * schema with the cached schema keyed by the schema id plus this mapper's suffix.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.cache.FlowCache;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.SlaveDataButtonMode;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.model.slave.SlaveItemPermission;

import java.util.List;

public class SlaveItemListMapper implements Function {
    
    /**
     * Fixed per instance; joined to each schema id with an underscore to form the FlowCache key.
     */
    public final String schemaSuffix;
    
    public SlaveItemListMapper(String schemaSuffix) {
        this.schemaSuffix = schemaSuffix;
    }
    
    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) o);
        
        int status = jsonObject.getIntValue("status");
        if (status != 1200) {
            throw new ApiException();
        }
        int count = jsonObject.getIntValue("count");
        List<String> slaveTableFileds = JSON.parseArray(jsonObject.getString("fields"), String.class);
        List<SlaveItem> slaveItems = JSON.parseArray(jsonObject.getString("list"), SlaveItem.class);
        
        List<SlaveDataButtonMode> slaveDataButtonModes;
        SlaveItemPermission slaveItemPermission;
        
        for (SlaveItem slaveItem : slaveItems) {
            List<Field> fields = slaveItem.fields;
            slaveDataButtonModes = slaveItem.slaveDataButtonModes;
            slaveItemPermission = slaveItem.slaveItemPermission;
            // Both flags are reset first, so only a DELETE or EDIT button mode grants them and the
            // server's values for these two flags are overwritten.
            slaveItemPermission.access_delete = false;
            slaveItemPermission.access_edit = false;
            
            // Every item must carry non-null slaveDataButtonModes and slaveItemPermission, because
            // both are used without checks.
            for (int i = 0, j = slaveDataButtonModes.size(); i < j; i++) {
                SlaveDataButtonMode slaveDataButtonMode = slaveDataButtonModes.get(i);
                String type = slaveDataButtonMode.getType();
                if ("DELETE".equals(type))
                    slaveItem.slaveItemPermission.access_delete = true;
                else if ("EDIT".equals(type))
                    slaveItem.slaveItemPermission.access_edit = true;
            }
            
            if (fields != null && !fields.isEmpty()) {
                for (Field f : fields) {
                    // For schema id "s1" and suffix "app" the key is "s1_app"; the field takes
                    // whatever FlowCache returns for that key.
                    f.setSchema(FlowCache.getInstance().getSchema(f.getSchema().getId() + "_" + schemaSuffix));
                }
            }
        }
        
        // Both button arrays are passed on unparsed, as JSONArray, or null when the key is absent.
        JSONArray slaveTableGlobalButtonModels = jsonObject.getJSONArray("slave_table_global_button");
        JSONArray defaultSlaveGlobalButtonModels = jsonObject.getJSONArray("default_slave_global_button");
        
        return new Object[]{count, slaveItems, slaveTableFileds, slaveTableGlobalButtonModels,
                defaultSlaveGlobalButtonModels};
    }
    
    
}
