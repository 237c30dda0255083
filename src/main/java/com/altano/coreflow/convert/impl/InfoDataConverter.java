/*
 * Builds InfoData records from a list response JSON and prepares each one for ChildBeanConverter.
 * The "data" array is deserialized into InfoData objects, and each object then receives its raw
 * JSONObject, a linked flag, follow-state operations, per-field background and font color maps,
 * card field values for the caller's selected fields, and an InfoNode of its fields. The result is
 * Object[]{count, records, null}.
 */
package com.altano.coreflow.convert.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.ViewSchemaCache;
import com.altano.coreflow.entity.SchemaModel;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.OperateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoDataConverter {

    /**
     * Expects args as {response JSONObject, form id, workflow id, List<CardFieldSelectBean>}.
     */
    public Object convertInfoData(Object param) {
        Object[] args = (Object[]) param;
        JSONObject jsonObject = (JSONObject) args[0];
        String mForm = (String) args[1];
        String mWorkflow = (String) args[2];
        List<CardFieldSelectBean> mFields = (List<CardFieldSelectBean>) args[3];
        List<InfoData> infoDataList;
        List<String> linked_info_ids;

        // The list and the array come from the same "data" value, so index i in the loop refers to
        // the same record in both.
        infoDataList = JsonUtil.jsonToList(jsonObject.getString("data"), InfoData.class);
        linked_info_ids = JsonUtil.jsonToList(jsonObject.getString("linked"));

        JSONArray array = jsonObject.getJSONArray("data");
        int size = array.size();
        for (int i = 0; i < size; i++) {
            JSONObject data = array.getJSONObject(i);
            InfoData infoData = infoDataList.get(i);
            infoData.setData(data);
            // The flag is only ever set to true, for ids found in "linked".
            if (linked_info_ids.contains(infoData.getId())) {
                infoData.setAccess_linked(true);
            }
            List<Operate> operates = infoData.getOperate();
            OperateUtil.setFollowOperate(operates, infoData.getIs_watch());

            JSONObject jsonObjectFileColor = data.getJSONObject("field_color");
            HashMap<String, String> map = new HashMap<>();
            if (jsonObjectFileColor != null) {
                for (String key : jsonObjectFileColor.keySet()) {
                    try {
                        String color = jsonObjectFileColor.getString(key);
                        // The field id is the second "_" segment of the key, so "field_abc" maps
                        // to "abc" and "a_b_c" maps to "b". A key with no underscore throws, is
                        // caught, and is dropped.
                        map.put(key.split("_")[1], color);
                    } catch (Exception e) {
                        // 忽略格式不正确的键
                    }

                }
            }
            // An empty map is still set, so later lookups never meet a null map.
            infoData.setFile_colormap(map);

            JSONObject jsonObjectFontColor = data.getJSONObject("font_color");
            HashMap<String, String> fontColorMap = new HashMap<>();
            if (jsonObjectFontColor != null) {
                for (String key : jsonObjectFontColor.keySet()) {
                    try {
                        String color = jsonObjectFontColor.getString(key);
                        fontColorMap.put(key.split("_")[1], color);
                    } catch (Exception e) {
                        // 忽略格式不正确的键
                    }

                }
            }
            infoData.setFont_colormap(fontColorMap);
            ArrayList<CardFieldValue> fieldValueList = new ArrayList<>();
            // The schema must already be cached under "information_" plus the form id, because it
            // is used without a null check.
            SchemaModel verSchemaInfo = ViewSchemaCache.get().get("information_" + mForm);
            for (CardFieldSelectBean mField : mFields) {
                // Selections without a field name produce no value.
                if (!TextUtils.isEmpty(mField.getField())) {
                    CardFieldValue fieldValue = new CardFieldValue(mField.getField(), data.getString(mField.getField()),
                            mField.getProperty());
                    // The schema is looked up by the selection's table. When no schema is found,
                    // the type becomes an empty string instead of failing.
                    Schema verSchemaInfo1 = verSchemaInfo.getSchema(
                            mField.getTable(), fieldValue.getId());
                    fieldValue.setType(verSchemaInfo1 != null ? verSchemaInfo1.getType() :
                            "");
                    fieldValueList.add(fieldValue);
                }
            }
            infoData.setFieldValueList(fieldValueList);

            // Fields are built from the record JSON for the workflow id. The node is marked not
            // current.
            List<Field> fields = InfoDataUtils.getFields(data, mWorkflow);
            InfoNode fieldInfo = new InfoNode();
            fieldInfo.fields = fields;
            fieldInfo.is_current_node = false;
            fieldInfo.workflow_id = mForm;
            fieldInfo.node_id = mWorkflow;
            infoData.setInfoNode(fieldInfo);
        }
        // getIntValue yields 0 when "count" is absent.
        return new Object[]{
                jsonObject.getIntValue("count"),
                infoDataList, null
        };
    }
}
