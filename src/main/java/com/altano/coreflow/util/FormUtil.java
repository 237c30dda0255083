/*
 * Static helpers for the form and workflow screens. They make partial copies of Node, Slave and
 * SlaveItem objects, and they read failure flags and messages out of server JSON results.
 * Attachment config moves through three steps: parseAttachConfigJson turns nested JSON into a flat
 * model list, parseAttachSupportModel turns that list into a table→field map, and
 * setFieldAttachConfig gives each attach-type field its matching model. parseFieldValueJson uses
 * the private parseFieldValue to turn each entry into strings. No state is kept between calls.
 */
package com.altano.coreflow.util;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.cache.ViewSchemaCache;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.SchemaModel;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;
import com.galveza.flowbase.model.appbutton.TableInfo;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.model.field.AttachSupportModel;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.Value;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FormUtil {
    /**
     * Builds a fresh Node carrying only the seven identifying values below; every other field of
     * the new Node keeps its default.
     */
    public static Node copyNode(Node n) {
        Node node = new Node();
        node.workflow_id = n.workflow_id;
        node.instance_id = n.instance_id;
        node.node_id = n.node_id;
        node.todoNodeId = n.todoNodeId;
        node.is_current_node = n.is_current_node;
        node.version_id = n.version_id;
        node.setMasterRecordId(n.getMasterRecordId());

        return node;
    }

    /**
     * Copies only the four identifying values of the slave table; nothing else on the old Slave is
     * carried over.
     */
    public static Slave copySlave(Slave old) {
        Slave slave = new Slave();
        slave.slaveId = old.slaveId;
        slave.slaveName = old.slaveName;
        slave.slaveType = old.slaveType;
        slave.childAppId = old.childAppId;

        return slave;
    }

    /**
     * Each Field is new but gets the same Schema object the old field returns. It also gets a new
     * Value holding the old inner value and its readable, deleteable and changeable flags. A field
     * whose value is null stays without a Value, and a null or empty field list yields an empty,
     * non-null list.
     */
    public static SlaveItem copySlaveItem(SlaveItem old) {
        SlaveItem slaveItem = new SlaveItem();
        slaveItem.id = old.id;
        slaveItem.slaveId = old.slaveId;

        ArrayList<Field> fields = new ArrayList<>();
        if (!CollectionUtil.isEmpty(old.fields)) {
            for (Field field : old.fields) {
                Field newField = new Field();
                Schema schema = field.getSchema();
                newField.setSchema(schema);

                if (field.getValue() != null) {
                    Value value = new Value();
                    value.setValue(field.getValue().getValue());
                    value.setAccess_readable(field.getValue().isAccess_readable());
                    value.setAccess_deleteable(field.getValue().isAccess_deleteable());
                    value.setAccess_changeable(field.getValue().isAccess_changeable());

                    newField.setValue(value);
                }
                fields.add(newField);
            }
        }

        slaveItem.fields = fields;

        return slaveItem;
    }

    /**
     * Looks up first by table id, then by field id. Returns null when the outer map, that table's
     * inner map or the field entry is missing or empty.
     */
    public static AttachSupportModel getAttachSupportModel(ArrayMap<String, ArrayMap<String, AttachSupportModel>> attachSupportMap, String tableId, String fieldId) {
        if (!CollectionUtil.isEmpty(attachSupportMap)) {
            ArrayMap<String, AttachSupportModel> arrayMap = attachSupportMap.get(tableId);

            if (!CollectionUtil.isEmpty(arrayMap)) {
                return arrayMap.get(fieldId);
            }
        }

        return null;
    }

    public static String getConfigSlaveSingleFailMsg(JSONObject result) {
        if (result.containsKey("msg")) {
            return result.getString("msg");
        }

        return "";
    }

    /**
     * Returns "msg" only under the same condition isVerifyFailData checks, namely that "result"
     * holds a JSON object; otherwise it returns an empty string.
     */
    public static String getConfigVerifyFailMsg(JSONObject result) {
        if (result.containsKey("result") && result.get("result") instanceof JSONObject) {
            return result.getString("msg");
        }

        return "";
    }

    /**
     * Uses the first entry whose property is "keyColumn" and formats it with the schema cached
     * under appId + "_" + formId, so appId "a1" and formId "f2" read key "a1_f2". A null or empty
     * list, or no key column, gives "".
     */
    public static String getPrimaryKey(String appId, String formId, String tableId, List<CardFieldValue> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }

        SchemaModel schemaModel = ViewSchemaCache.get().get(appId + "_" + formId);

        for (CardFieldValue value : list) {
            if ("keyColumn".equals(value.getProperty())) {
                Schema schema = schemaModel.getSchema(tableId, value.getId());

                return FieldValueUtil.getShowValue(schema, value.getValue());
            }
        }

        return "";
    }

    /**
     * Returns the first operation whose current table has this id and whose slave-table flag
     * equals slave, so main and slave use of one table id are told apart. Operations without a
     * detail or a current table are skipped.
     */
    public static Operate hasScanCodeConfig(List<Operate> list, String tableId, boolean slave) {
        if (list != null && !list.isEmpty()) {
            for (Operate operate : list) {
                InfoAppButtonBean info = operate.detail;
                TableInfo tableInfo = info != null ? info.getCurrent_table() : null;

                if (tableInfo != null &&
                        slave == tableInfo.isSlaveTable() &&
                        tableInfo.getTableId().equals(tableId)) {

                    return operate;
                }
            }
        }

        return null;
    }

    /**
     * True when the repeat, verify and unknown counts sum above zero, e.g. 0 + 2 + 0 gives true.
     * The single-slave count is checked on its own in hasSlaveSingleError.
     */
    public static boolean hasSlaveError(SlaveAddErrorEntity errorEntity) {
        return (errorEntity.getRepeatFailCount() + errorEntity.getVerifyFailCount() +
                errorEntity.getUnknownFailCount()) > 0;
    }

    public static boolean hasSlaveSingleError(SlaveAddErrorEntity errorEntity) {
        int errorCount = errorEntity.getSlaveSingleFailCount();

        return errorCount > 0;
    }

    public static boolean isMainInfoComplete(MainAppInfo info) {
        return info != null &&
                !TextUtils.isEmpty(info.getEntId()) &&
                !TextUtils.isEmpty(info.getFormColorKey());
    }

    /**
     * Goes down through result.msg.msg, and each level must be a JSON object. A plain string at
     * either level gives false.
     */
    public static boolean isRepeatFailData(JSONObject result) {
        if (result.containsKey("msg") && result.get("msg") instanceof JSONObject) {
            JSONObject msg = result.getJSONObject("msg");

            if (msg.containsKey("msg") && msg.get("msg") instanceof JSONObject) {
                return msg.getJSONObject("msg").containsKey("HAS_REPEAT_DATA");
            }
        }

        return false;
    }


    public static boolean isSingleValue(Object value) {
        return !(value instanceof List);
    }

    /**
     * Any code other than 1000000 marks a failure; a result with no code counts as none.
     */
    public static boolean isSlaveSingleFailData(JSONObject result) {
        return result.containsKey("code") && result.getIntValue("code") != 1000000;
    }

    /**
     * Verification fails only when result.result is a JSON object whose "deal" equals "forbid".
     */
    public static boolean isVerifyFailData(JSONObject result) {
        if (result.containsKey("result") && result.get("result") instanceof JSONObject) {
            return "forbid".equals(result.getJSONObject("result").getString("deal"));
        }

        return false;
    }

    /**
     * Expects table id → field id → object with a "systemBtn" string, and emits one model per
     * field. Tables whose value JsonUtil cannot turn into an object are skipped. Any exception
     * stops the parse and returns the models gathered so far.
     */
    public static List<AttachSupportModel> parseAttachConfigJson(JSONObject json) {
        List<AttachSupportModel> models = new ArrayList<>();

        if (json != null && !json.isEmpty()) {
            try {
                Set<String> tables = json.keySet();

                for (String tableId : tables) {
                    JSONObject value = JsonUtil.toObject(json.get(tableId));

                    if (value == null) {
                        continue;
                    }

                    Set<String> fields = value.keySet();

                    for (String fieldId : fields) {
                        JSONObject object = value.getJSONObject(fieldId);

                        AttachSupportModel m = new AttachSupportModel();
                        m.setTableId(tableId);
                        m.setFieldId(fieldId);
                        m.setSupports(JsonUtil.jsonToList(object.getString("systemBtn")));

                        models.add(m);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return models;
    }

    /**
     * Creates each inner map the first time its table appears. If two models share both ids, the
     * later one replaces the earlier.
     */
    public static ArrayMap<String, ArrayMap<String, AttachSupportModel>> parseAttachSupportModel(List<AttachSupportModel> list) {
        ArrayMap<String, ArrayMap<String, AttachSupportModel>> map = new ArrayMap<>();

        if (!CollectionUtil.isEmpty(list)) {
            for (AttachSupportModel attachSupportModel : list) {
                ArrayMap<String, AttachSupportModel> arrayMap = map.get(attachSupportModel.getTableId());

                if (arrayMap == null) {
                    arrayMap = new ArrayMap<>();
                    map.put(attachSupportModel.getTableId(), arrayMap);
                }

                arrayMap.put(attachSupportModel.getFieldId(), attachSupportModel);
            }
        }

        return map;
    }

    /**
     * A JSONArray is parsed again as a String list; anything else is cast to String and wrapped in
     * a list. If that throws, an empty list is used. Entries containing "#@" are then passed
     * through FieldUtil.removeDatasource.
     */
    private static List<String> parseFieldValue(Object value) {
        List<String> list = null;

        try {
            if (value instanceof JSONArray) {
                list = JSON.parseArray(((JSONArray) value).toJSONString(), String.class);
            } else {
                list = new ArrayList<>();
                list.add((String) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        for (int i = list.size() - 1; i >= 0; i--) {
            String v = list.get(i);

            if (v.contains("#@")) {
                list.set(i, FieldUtil.removeDatasource(v));
            }
        }

        return list;
    }

    /**
     * An array entry becomes [key, List<String>] and any other entry becomes [key, String], taken
     * from its string form. Null values and entries that come out as empty lists are dropped. So
     * {"a":["x"],"b":5} gives ["a", ["x"]] and ["b", "5"]. A failure part way returns the pairs
     * gathered until then.
     */
    public static List<Object[]> parseFieldValueJson(String fieldValue) {
        List<Object[]> list = new ArrayList<>();

        try {
            JSONObject object = JSON.parseObject(fieldValue);
            Set<String> keys = object.keySet();

            for (String key : keys) {
                Object value = object.get(key);

                if (value == null) {
                    continue;
                }

                Object[] objects = new Object[2];

                if (value instanceof JSONArray) {
                    List<String> values = parseFieldValue(value);

                    if (values.isEmpty()) {
                        continue;
                    }

                    objects[0] = key;
                    objects[1] = values;
                } else {
                    List<String> values = parseFieldValue(object.getString(key));

                    if (values.isEmpty()) {
                        continue;
                    }

                    objects[0] = key;
                    objects[1] = values.get(0);
                }

                list.add(objects);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns early when the map or the field list is empty. Only fields of type "attach" are
     * matched, using schema belongs as the table id and schema id as the field id. Such a field
     * with no entry has null set as its model.
     */
    public static void setFieldAttachConfig(List<AttachSupportModel> attachSupportModels, List<Field> fields) {
        ArrayMap<String, ArrayMap<String, AttachSupportModel>> attachSupportMap =
                FormUtil.parseAttachSupportModel(attachSupportModels);

        if (CollectionUtil.isEmpty(attachSupportMap)) {
            return;
        }

        if (CollectionUtil.isEmpty(fields)) {
            return;
        }

        for (Field field : fields) {
            Schema schema = field.getSchema();

            if ("attach".equals(schema.getType())) {
                AttachSupportModel model = getAttachSupportModel(attachSupportMap, schema.getBelongs(), schema.getId());

                field.setAttachSupportModel(model);
            }
        }
    }

    /**
     * A List is copied into a new list, and any other value becomes a one-element list. Entries
     * are replaced by their FieldValueUtil display form only for "loc" schemas.
     */
    public static List<String> toDatasourceList(Schema schema, Object value) {
        List<String> list = new ArrayList<>();

        if (value instanceof List) {
            list.addAll((List<String>) value);
        } else {
            list.add((String) value);
        }

        if ("loc".equals(schema.getType())) {
            for (int i = list.size() - 1; i >= 0; i--) {
                String v = FieldValueUtil.getShowValue(schema, list.get(i));

                list.set(i, v);
            }
        }

        return list;
    }
}
