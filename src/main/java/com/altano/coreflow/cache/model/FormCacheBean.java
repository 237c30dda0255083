/*
 * Gathers one form's cached pieces: enterprise and app ids, info blocks, slaves, attach settings,
 * and schemas keyed fieldId + "_" + tableId. Schemas arrive through putSchema, which merges a
 * ready map, and through putSchemaForLabel, which makes minimal schemas for label block fields.
 * getSchema reads one schema, and getTableSchema gathers all the schemas of one table. The list
 * setters ignore input that CollectionUtil judges empty, so the current list stays in place.
 */
package com.altano.coreflow.cache.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.galveza.flowbase.model.field.AttachSupportModel;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.slave.Slave;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表单数据缓存实体
 */
public class FormCacheBean {
    private String entId;
    private String appId;
    /**
     * Starts as an empty list, so getBlockList has something to return before setBlockList stores
     * content.
     */
    private List<InfoBlock> blockList = new ArrayList<>();
    private List<Slave> slaveList = new ArrayList<>();
    private ArrayMap<String, Schema> formSchemas = new ArrayMap<>();
    private List<AttachSupportModel> attachConfig = new ArrayList<>();

    public String getAppId() {
        return appId;
    }

    public List<AttachSupportModel> getAttachConfig() {
        return attachConfig;
    }

    public List<InfoBlock> getBlockList() {
        return blockList;
    }

    public String getEntId() {
        return entId;
    }

    /**
     * Key order is fieldId + "_" + tableId, e.g. table "t1" and field "f2" give "f2_t1".
     */
    public Schema getSchema(String tableId, String fieldId) {
        String key = fieldId + "_" + tableId;
        return formSchemas.get(key);
    }

    public List<Slave> getSlaveList() {
        return slaveList;
    }

    /**
     * Returns a new list of the schemas whose belongs equals tableId; e.g. schemas f1_t1, f2_t2
     * and f3_t1 with tableId t1 give those of f1 and f3. A null or empty tableId returns an empty
     * list.
     */
    public List<Schema> getTableSchema(String tableId) {
        List<Schema> list = new ArrayList<>();
        if (TextUtils.isEmpty(tableId)) return list;
        list.addAll(formSchemas.values());
        // Walks backwards so that removing index i does not shift entries not yet checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!tableId.equals(list.get(i).getBelongs())) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * Stores the given list itself rather than a copy, and ignores empty input.
     */
    public void putAttachConfig(List<AttachSupportModel> config) {
        if (CollectionUtil.isEmpty(config)) {
            return;
        }
        this.attachConfig = config;
    }

    /**
     * Merges into the existing schemas; a null map does nothing.
     */
    public void putSchema(Map<String, Schema> map) {
        if (map != null) {
            formSchemas.putAll(map);
        }
    }

    /**
     * Key order here is field + "_" + table_id, the same as getSchema(tableId, fieldId) reads.
     */
    public void putSchemaForLabel(List<InfoBlock> list, String table_id) {
        // Overwrites any schema already under the same key, including one put by putSchema.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getBlockFields().size(); j++) {
                if ("label".equals(list.get(i).getBlockFields().get(j).getType())) {
                    InfoBlockField field = list.get(i).getBlockFields().get(j);
                    String key = field.getField() + "_" + table_id;

                    Schema schema = new Schema();
                    schema.setBelongs(table_id);
                    schema.setId(field.getField());
                    schema.setType(field.getType());
                    formSchemas.put(key, schema);
                }
            }
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBlockList(List<InfoBlock> blockList) {
        if (CollectionUtil.isEmpty(blockList)) {
            return;
        }
        this.blockList = blockList;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setSlaveList(List<Slave> slaveList) {
        if (CollectionUtil.isEmpty(slaveList)) {
            return;
        }
        this.slaveList = slaveList;
    }
}
