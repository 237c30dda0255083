/*
 * Turns flow configuration JSON, parsed with fastjson, into the models the form uses: info blocks
 * with their fields, field schemas, and the position of each field on the form. getMaterTableId
 * caches the master table title in FlowCache, and getInfoBlock later reads that cache as a
 * fallback block name, so it must run first for the fallback to find a value. parseFieldFormIndex
 * numbers fields across blocks, and setFieldFormIndex writes those numbers onto Schema objects
 * produced by the parseSchema methods.
 */
package com.altano.coreflow.util;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.galveza.flowbase.model.field.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 流程配置工具类
 */

public class FlowConfigUtil {

    /**
     * 获取信息区集合
     */
    public static List<InfoBlock> getInfoBlock(String config, String masterTable){
        // Any exception during parsing is caught and printed, and the blocks built before it are
        // still returned, so callers can get a partial or empty list instead of an error.
        List<InfoBlock> infos =new ArrayList<>();

        try {
            //第1次json中的数据解析

            JSONObject configObject=JSON.parseObject(config);

            String config2 = JSON.parseObject(config).getString("app_cells");

            configObject.getIntValue("rank");

            // app_cells is read as text and then parsed separately into the array of block
            // objects.
            JSONArray configArray = JSON.parseArray(config2);
            int infoCount = configArray.size();
            for (int i = 0; i < infoCount; i++) {
                //第2次json中的数据解析
                JSONObject configJson =configArray.getJSONObject(i);
                InfoBlock info = new InfoBlock();
                String group_id = configJson.getString("group_id");
                info.setId(group_id);

                String name = configJson.getString("title");
                // A block with no title takes the master table name cached by getMaterTableId
                // under masterTable.
                if (TextUtils.isEmpty(name)){
                    name = FlowCache.getInstance().getMasterName(masterTable);
                }
                info.setName(name);
                List<InfoBlockField> infoBlockFields;
                String fields = configJson.getString("fields");
                //第3次json中的数据解析
                infoBlockFields = JSON.parseArray(fields, InfoBlockField.class);

                info.setBlockFields(infoBlockFields);
                infos.add(info);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        return infos;
    }

    /**
     * Reads the master id from the first element of the "table" array, then that table's title
     * from the "tables" object keyed by the id. It caches the pair and returns the id. Nothing is
     * null-checked, so a missing key ends in a NullPointerException.
     */
    public static String getMaterTableId(JSONObject jsonObject) {
        String masterTableId = jsonObject.getJSONArray("table").getJSONObject(0).getString("master");
        //缓存表名称
        String tableTitle = jsonObject.getJSONObject("tables").getJSONObject(masterTableId).getString("title");
        FlowCache.getInstance().setMasterName(masterTableId,tableTitle);
        return masterTableId;
    }

    /**
     * 解析字段在表单中排列顺序
     */
    public static ArrayMap<String, Integer> parseFieldFormIndex(List<InfoBlock> infoBlocks) {
        ArrayMap<String, Integer> fieldFormIndex = new ArrayMap<>();
        // The counter runs across all blocks, so blocks [a,b] and [c] give a=0, b=1, c=2. A field
        // that appears twice keeps its later position, and blocks with a null field list add
        // nothing.
        int rank = 0;
        for (InfoBlock info : infoBlocks) {
            List<InfoBlockField> blockFields = info.getBlockFields();
            if (blockFields != null) {
                for (InfoBlockField field : blockFields) {
                    fieldFormIndex.put(field.getField(), rank++);
                }
            }
        }
        return fieldFormIndex;
    }

    /**
     * 解析Schema
     */
    public static List<Schema> parseSchema(JSONArray jsonArray){
        List<Schema> schemaList = new ArrayList<>();
        if (jsonArray != null){
            // Serialising and reparsing converts the generic JSON elements into typed Schema
            // objects; a null input, or a null parse result, yields an empty list.
            schemaList = JSONArray.parseArray(jsonArray.toJSONString(),Schema.class);
        }
        if (schemaList == null){
            schemaList = new ArrayList<>();
        }
        return schemaList;
    }

    /**
     * 解析后以 id_belongs - schema 存入，供缓存使用
     */
    public static Map<String, Schema> parseSchemaForCache(JSONObject jsonObject){
        // The input maps each table id to an object of schemas, and the values of every table are
        // flattened into one array before parsing. Keys join id and belongs, e.g. id f1 in table
        // t2 gives "f1_t2", so equal ids in different tables stay apart, while an exact repeat
        // replaces the earlier schema.
        Map<String,Schema> schemaMap = new ArrayMap<>();
        JSONArray jsonArray = new JSONArray();
        for (String key : jsonObject.keySet() ){
            jsonArray.addAll(jsonObject.getJSONObject(key).values());
        }

        List<Schema> schemaList = parseSchema(jsonArray);
        for (Schema schema : schemaList){
            schemaMap.put(schema.getId() + "_" + schema.getBelongs(), schema);
        }

        return schemaMap;
    }

    /**
     * 解析某个表的Schema
     */
    public static List<Schema> parseSchemaOfTable(JSONObject jsonObject,String tableId){
        JSONArray jsonArray = new JSONArray();
        // An unknown tableId makes getJSONObject return null, and values() then throws.
        jsonArray.addAll(jsonObject.getJSONObject(tableId).values());
        return parseSchema(jsonArray);
    }

    /**
     * 设置字段在表单中的顺序
     */
    public static void setFieldFormIndex(List<Schema> list, ArrayMap<String,Integer> fieldFormIndexOfField){
        // Schemas whose id has no entry in the map keep their existing form index.
        if (list == null || list.isEmpty() || fieldFormIndexOfField == null){
            return;
        }
        for (Schema schema : list){
            if (fieldFormIndexOfField.containsKey(schema.getId())){
                schema.setFormIndex(fieldFormIndexOfField.get(schema.getId()));
            }
        }
    }
}
