/*
 * Converts one page of card board data from the server into InfoData objects for display. The data
 * array is parsed twice, once into typed InfoData items and once as raw JSON, and the entries are
 * paired by index. Both lists must therefore have the same order and length. Each item gets its
 * raw JSON, a linked flag, field and font color maps, the card field values chosen by the host's
 * label with their schema types, and an InfoNode built from its row. The result is an array of the
 * total count and the items.
 */
package com.altano.coreflow.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.ViewSchemaCache;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.OperateUtil;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 卡片接口返回的字段进行了转换
 */
public class InfoDataMapper implements Function {
    public final InfoBoardFragment host;

    public InfoDataMapper(InfoBoardFragment host) {
        this.host = host;
    }

    @Override
    public Object apply(Object o_i) {
        JSONObject object = (JSONObject) o_i;
        // The linked list holds ids, and an item's access_linked flag is true only when its own id
        // appears there.
        List<String> linked_list = JsonUtil.jsonToList(object.getString("linked"));
        List<InfoData> data = JsonUtil.jsonToList(object.getString("data"), InfoData.class);

        JSONArray jsonArray = object.getJSONArray("data");
        for (int ind = 0, size = jsonArray.size(); ind < size; ind++) {
            JSONObject jobj = jsonArray.getJSONObject(ind);
            InfoData infoData = data.get(ind);

            infoData.setData(jobj);
            infoData.setAccess_linked(linked_list.contains(infoData.getId()));
            OperateUtil.setFollowOperate(infoData.getOperate(), infoData.getIs_watch());

            JSONObject fc = jobj.getJSONObject("field_color");
            Map<String, String> fcMap;
            if (null != fc) {
                fcMap = new HashMap<>();
                Set<String> keys = fc.keySet();
                for (String key : keys) {
                    try {
                        String value = fc.getString(key);
                        // Each color key is split on underscores and its second part becomes the
                        // map key. For example, "a_b" maps under "b" and "x_y_z" under "y". A key
                        // with no underscore throws on index 1, and the empty catch skips it.
                        String[] keys_a = key.split("_");
                        fcMap.put(keys_a[1], value);
                    } catch (Exception ignored) {
                    }
                }
                infoData.setFile_colormap(fcMap);
            }

            JSONObject font_color = jobj.getJSONObject("font_color");
            Map<String, String> fontColorMap;
            if (null != font_color) {
                fontColorMap = new HashMap<>();
                Set<String> keys = font_color.keySet();
                for (String key : keys) {
                    try {
                        String value = font_color.getString(key);
                        // Same key rule as the field colors: only the second underscore-separated
                        // part is kept, and keys without an underscore are dropped.
                        String[] keys_a = key.split("_");
                        fontColorMap.put(keys_a[1], value);
                    } catch (Exception ignored) {
                    }
                }
                infoData.setFont_colormap(fontColorMap);
            }

            ArrayList<CardFieldValue> fieldValueList = new ArrayList<>();
            Schema fieldSchema;
            // Only label fields with a non-empty field name are read. The value is the row's raw
            // string for that name. The type comes from the cached view schema of this app for the
            // field's table, or is empty when no schema matches.
            for (CardFieldSelectBean selectBean : host.label.customView.getFields()) {
                if (!TextUtils.isEmpty(selectBean.getField())) {
                    CardFieldValue fieldValue = new CardFieldValue(
                            selectBean.getField(),
                            jobj.getString(selectBean.getField()),
                            selectBean.getProperty());
                    fieldSchema = ViewSchemaCache
                            .get()
                            .get("information_" + host.appId)
                            .getSchema(selectBean.getTable(), fieldValue.getId());
                    fieldValue.setType(fieldSchema != null ? fieldSchema.getType() : "");
                    fieldValueList.add(fieldValue);
                }
            }
            infoData.setFieldValueList(fieldValueList);

            // Each row gets its own node, built from the row's fields and marked as not current,
            // with the app id as workflow id and the table id as node id.
            List<Field> fieldsDef = InfoDataUtils.getFields(jobj, host.tableId);
            InfoNode node = new InfoNode();
            node.fields = fieldsDef;
            node.is_current_node = false;
            node.workflow_id = host.appId;
            node.node_id = host.tableId;
            infoData.setInfoNode(node);
        }
        // getIntValue gives 0 when count is absent, so a reply without a count still yields a
        // two-element result.
        return new Object[]{object.getIntValue("count"), data};
    }
}
