/*
 * Static helpers that turn fastjson payloads from flow and information screens into the app's
 * models, such as buttons, fields, form blocks, attached slaves, schemas, colours and sub-flow
 * nodes, and that then adjust lists of Field in place. The one piece of shared state is the
 * FlowCache singleton: schemas are looked up in it under keys shaped id + "_" + table id, which is
 * the same shape parseSchemaForCache builds as id + "_" + belongs. getInfoBlock fills the
 * floatLabel list that addLabelField later consumes, and setFieldFormTitle reads the blocks it
 * returns. Most parsers catch exceptions, print them and return whatever they had built so far.
 */
package com.altano.coreflow.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.workflow.utils.WorkflowActions;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.colorvalue.ColorValue;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.Value;
import com.galveza.flowbase.model.node.SubFlowNode;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveShowField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state of its own; every member is static, so callers pass in all lists and JSON and
 * receive results or in-place changes.
 */
public class InfoDataUtils {

    /**
     * 解析操作按钮
     *
     * @param actions    action
     * @return buttons
     */
    public static DetailOperateModel parseOperate(JSONObject actions, String actionType) {
        // Each button is set only when its key is present and holds a non-empty object, so absent
        // buttons stay null on the model.
        DetailOperateModel buttonModel = new DetailOperateModel();
        if (actions.containsKey("mainButton")) {
            JSONObject jsonObject = actions.getJSONObject("mainButton");
            if (!jsonObject.isEmpty()) {
                Operate operate = JSON.parseObject(actions.getString("mainButton"), Operate.class);
                List<String> workflowActions = WorkflowActions.actionNames;
                buttonModel.setMainButton(operate);
            }
        }

        if (actions.containsKey("secondaryButton")) {
            JSONObject jsonObject2 = actions.getJSONObject("secondaryButton");
            if (!jsonObject2.isEmpty()) {
                Operate operate = JSON.parseObject(actions.getString("secondaryButton"), Operate.class);
                List<String> workflowActions = WorkflowActions.actionNames;
                buttonModel.setSecondaryButton(operate);
            }
        }

        if (actions.containsKey("showButton")) {
            JSONObject jsonObject3 = actions.getJSONObject("showButton");
            if (!jsonObject3.isEmpty()) {
                Operate operate = JSON.parseObject(actions.getString("showButton"), Operate.class);
                List<String> workflowActions = WorkflowActions.actionNames;
                buttonModel.setShowButton(operate);
            }
        }

        if (actions.containsKey("indexButton")) {
            // indexButton is parsed as an array with no emptiness test, so an empty array yields
            // an empty list rather than leaving the value unset.
            List<Operate> indexButtons = JSON.parseArray(actions.getString("indexButton"), Operate.class);
            List<String> workflowActions = WorkflowActions.actionNames;
            buttonModel.setIndexButton(indexButtons);
        }

        // The sent buttonType survives only when none of the main, secondary or show buttons was
        // parsed; the checks below override it.
        if (actions.containsKey("buttonType")) {
            buttonModel.setType(actions.getString("buttonType"));
        }

        // Main or secondary wins over show. With a mainButton and a showButton both present the
        // type is "bottom"; with only showButton it is "top".
        if (buttonModel.getMainButton() != null || buttonModel.getSecondaryButton() != null) {
            buttonModel.setType("bottom");
        } else if (buttonModel.getShowButton() != null) {
            buttonModel.setType("top");
        }

        return buttonModel;

    }

    /**
     * 去除重复的label
     */
    public static void removeRepeatLabelFields(String key, List<Field> fields) {
        // Matches are collected first and removed afterwards, so the list is not changed while it
        // is being indexed. key must be non-null because equals is called on it.
        List<Field> removeList = new ArrayList<>();
        for (int j = 0; j < fields.size(); j++) {
            if (key.equals(fields.get(j).getLabelFieldId())) {
                removeList.add(fields.get(j));
            }
        }
        // removeAll removes by equals, so every element equal to a collected field goes as well.
        fields.removeAll(removeList);
    }

    /**
     * 解析floatLabel字段加入field
     *
     * @param floatLabelFields 需要显示的floatLabel字段
     */
    public static void addLabelField(List<Field> fields, List<InfoBlockField> floatLabelFields, String tableId) {

        // For each float label, one virtual Field is built per field whose schema id equals the
        // label's relative field. The old copies of that label are removed and the new ones
        // appended, so calling this again replaces earlier labels instead of doubling them.
        for (int i = 0; i < floatLabelFields.size(); i++) {
            List<Field> field = new ArrayList<>();

            for (int j = 0; j < fields.size(); j++) {
                if (fields.get(j).getSchema().getId().equals(floatLabelFields.get(i).getRelativeField())) {
                    InfoBlockField bf = floatLabelFields.get(i);
                    Field labelField = new Field();
                    labelField.table_id = tableId;
                    Value value = new Value();
                    value.setValue(bf.getValue());
                    labelField.setValue(value);

                    // The label's schema comes from the cache under its own field id plus the
                    // table id, for example "price_t1_label_t1" for a label whose field was built
                    // by getInfoBlock with main table "t1". The matched field's metadata is copied
                    // onto it.
                    String schemaId = bf.getField() + "_" + tableId;
                    Schema labelFieldSchema = FlowCache.getInstance().getSchema(schemaId);
                    labelFieldSchema.setMetadata(fields.get(j).getSchema().getMetadata());
                    labelField.setSchema(labelFieldSchema);
                    labelField.setRankMode(bf.getRankMode());
                    labelField.setLabelFieldId(bf.getField());

                    Field.StyleBean style = new Field.StyleBean();
                    style.setColor(bf.getStyle().getColor());
                    style.setFontFamily(bf.getStyle().getFontFamily());
                    style.setFontSize(bf.getStyle().getFontSize());
                    labelField.setStyle(style);
                    field.add(labelField);
                }
            }
            //去除重复
            removeRepeatLabelFields(floatLabelFields.get(i).getField(), fields);
            // New label fields go to the end of the list, whatever their place in the form.
            fields.addAll(field);
        }
    }

    public static String getFieldValue(List<Field> fields, String schemaId) {
        // A null or empty id returns "" at once, without scanning the list.
        if (schemaId == null || "".equals(schemaId)) {
            return "";
        }
        try {
            // The first field whose schema id matches and whose Value is non-null supplies the
            // result. Any exception during the scan, such as a field without a schema, also ends
            // in "".
            for (Field field : fields)
                if (schemaId.equals(field.getSchema().getId()) && field.getValue() != null)
                    return field.getValue().getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将value 转换成 field
     *
     * @param values  json
     * @param tableId table id
     * @return fields
     */
    public static List<Field> getFields(JSONObject values, String tableId) {
        List<Field> fields = new ArrayList<>();

        try {
            // Each key of values is tried as a field id. Keys with no cached schema under key +
            // "_" + tableId are skipped, which is how non-field entries in the same object drop
            // out.
            Set<String> keys = values.keySet();
            for (String key : keys) {
                Schema schema = FlowCache.getInstance().getSchema(key + "_" + tableId);//取id_belongs为key

                if (schema == null) {
                    continue;
                } else {
                    Field field = new Field();
                    Value value = new Value();
                    value.setValue(values.getString(key));
                    value.setAccess_readable(true);//默认可读
                    // access_deleteable is read from the same object for every key, so all fields
                    // built in one call share that flag.
                    value.setAccess_deleteable(values.getBoolean("access_deleteable"));//是否可删除，从字段中取出来
                    String access_changeable = values.getString("access_changeable");
                    // Whether a field can be changed is a whole-key test of the access_changeable
                    // text. A key that is only part of another listed key does not count.
                    value.setAccess_changeable(containsWholeKey(access_changeable, key));//是否可编辑，需要根据key判断
                    field.setValue(value);
                    field.setSchema(schema);
                    fields.add(field);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fields;
    }

    /**
     * Whether key occurs in text not joined to other letters, digits or underscores.
     */
    static boolean containsWholeKey(String text, String key) {
        // An empty key counts as found whenever text itself contains the empty string, which
        // String.contains reports as true.
        if (key.isEmpty()) {
            return text.contains(key);
        }
        // Each occurrence is checked for neighbours that are letters, digits or '_'. With text
        // "name_2,title", key "name" is rejected because '_' follows it, while key "title" is
        // accepted because ',' comes before it and the text ends after it.
        int from = text.indexOf(key);
        while (from >= 0) {
            int end = from + key.length();
            boolean startOk = from == 0 || !(Character.isLetterOrDigit(text.charAt(from - 1)) || text.charAt(from - 1) == '_');
            boolean endOk = end == text.length() || !(Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_');
            if (startOk && endOk) {
                return true;
            }
            // The next search starts one character on, so overlapping occurrences are still
            // examined.
            from = text.indexOf(key, from + 1);
        }
        return false;
    }

    /**
     * 解析附属model - 工作流
     */
    public static List<Slave> getFlowNodeSlave(JSONObject flowObj) {
        List<Slave> slaveList = new ArrayList<>();
        // The "workflow" type sends every entry through the non-information branch of
        // parseAccociateAppList. With no column mapping passed, each slave_key stays null.
        slaveList.addAll(parseAccociateAppList("workflow", flowObj.getJSONArray("linkApp"), null));//关联到的流程实例
        return slaveList;
    }

    /**
     * 解析InfoBlock
     *
     * @param infoConfig   信息表单的设计结构体
     * @param floatLabel   floatLable 集合
     * @param mainTable_id 用于生成labelSchemaId
     */
    public static List<InfoBlock> getInfoBlock(String infoConfig, List<InfoBlockField> floatLabel, String mainTable_id) {
        List<InfoBlock> blocks = new ArrayList<>();
        try {
            // infoConfig is parsed here and again on the next line. The result is the same object
            // shape, with "app_cells" read as a string and then parsed as an array.
            JSONObject object = JSON.parseObject(infoConfig);
            String columns = JSON.parseObject(infoConfig).getString("app_cells");
            if (TextUtils.isEmpty(columns)) {
                return blocks;
            }
            //表单模式
            int rankMode = object.getIntValue("rank");
            JSONArray columnsArray = JSON.parseArray(columns);
            int size = columnsArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject obj = columnsArray.getJSONObject(i);
                InfoBlock infoBlock = new InfoBlock();
                infoBlock.setId(obj.getString("group_id"));
                String name = obj.getString("title");
                // An empty title falls back to the cached master name for mainTable_id.
                infoBlock.setName(TextUtils.isEmpty(name) ?
                        FlowCache.getInstance().getMasterName(mainTable_id) : name);
                List<InfoBlockField> fields = JSON.parseArray(obj.getString("fields"), InfoBlockField.class);
                if (fields == null) {
                    fields = new ArrayList<>();
                }
                //解析InfoBlock ，创建虚拟的field
                for (int j = 0; j < fields.size(); j++) {
                    //判断是否是label类型
                    if (TextUtils.isEmpty(fields.get(j).getField()) && "label".equals(fields.get(j).getType())) {
                        // A label in the first slot has no entry before it, so it is skipped
                        // entirely, including the rank assignment after it.
                        if (j < 1) {
                            continue;
                        }
                        //取前一个field 的字段
                        fields.get(j).setField(fields.get(j - 1).getField() + "_" + mainTable_id + "_label");
                        fields.get(j).setRelativeField(fields.get(j - 1).getField());//关联的字段
                        // The same InfoBlockField object is added to floatLabel and kept in the
                        // block, so later changes show up in both.
                        floatLabel.add(fields.get(j));
                    }
                    fields.get(j).setRankMode(rankMode);
                }
                infoBlock.setBlockFields(fields);
                blocks.add(infoBlock);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return blocks;
    }

    /**
     * @param flowObj 流程实例的全部数据
     * @return master 数据子数据
     */
    @Deprecated
    public static JSONArray getMasterTables(JSONObject flowObj) {
        // Reads the chain table → master → tables. Any missing level gives a null that the next
        // call dereferences.
        JSONObject jsonObject = flowObj.getJSONObject("table");
        JSONObject master = jsonObject.getJSONObject("master");
        return master.getJSONArray("tables");
    }

    /**
     * 字段栏位的多列显示
     */
    public static int getRankMode(String infoConfig) {
        // Reads the same "rank" value getInfoBlock uses, which is 0 when absent.
        int rankMode = JSON.parseObject(infoConfig).getIntValue("rank");
        return rankMode;
    }

    /**
     * 创建附属信息
     *
     * @param type       完成的类型 信息 流程实例
     * @param associates 关联实例集合
     * @param slaveColumnJson 子映射关系
     * @return slave
     */
    public static List<Slave> parseAccociateAppList(String type, JSONArray associates, JSONObject slaveColumnJson) {
        List<Slave> slaves = new ArrayList<>();

        try {
            // The map is keyed mainLabel + "_" + table and is matched below against each entry's
            // extra + "_" + slaveId.
            Map<String, String> slaveMaps = parseSlaveColumn(slaveColumnJson);
            int size = associates.size();
            for (int i = 0; i < size; i++) {
                JSONObject slaveJson = associates.getJSONObject(i);
                Slave slave = new Slave();
                slave.slaveType = "associate";
                String child_type = slaveJson.getString("module");
                slave.childType = child_type;
                // Information entries take their id from the first element of "tables" and are
                // always addable. Other entries read the first element of "tabel", "name" and
                // "id", and are addable unless their module is "workflow".
                if ("information".equals(type)) {//信息应用类型
                    slave.slaveId = slaveJson.getJSONArray("tables").getJSONObject(0).getString("table_id");
                    slave.slaveName = slaveJson.getString("title");
                    slave.childAppId = slaveJson.getString("app_id");
                    slave.isAdd = true;//关联实例为可添加
                    // The show-field parse has its own try, so a missing "fields" or
                    // "displayField" leaves the list null, which is then replaced by an empty
                    // list, instead of dropping the slave.
                    try {
                        slave.associateShowFieldList = JSON.parseArray(slaveJson.getString("fields"), SlaveShowField.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { //流程实例的数据
                    slave.slaveId = slaveJson.getJSONArray("tabel").getString(0);
                    slave.slaveName = slaveJson.getString("name");
                    slave.childAppId = slaveJson.getString("id");
                    slave.isAdd = !"workflow".equals(slave.childType);//workflow类型的slave不可添加
                    try {
                        slave.associateShowFieldList = JSON.parseArray(slaveJson.getJSONObject("displayField")
                                .getString("fields"), SlaveShowField.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (slave.associateShowFieldList == null) {
                    slave.associateShowFieldList = new ArrayList<>();
                }
                slave.needDiaplay = true;
                slave.display = true;

                //子表映射
                slave.slave_key = slaveMaps.get(slaveJson.getString("extra") + "_" + slave.slaveId);

                slaves.add(slave);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return slaves;
    }

    /**
     * 解析子表 外键映射
     *
     * @return map
     */
    public static Map<String, String> parseSlaveColumn(JSONObject slaveColumnJson) {
        Map<String, String> map = new HashMap<>();
        // A null object, a missing "key_slaveColumn" or an empty array all yield an empty map.
        if (slaveColumnJson != null && slaveColumnJson.containsKey("key_slaveColumn")) {
            JSONArray array = slaveColumnJson.getJSONArray("key_slaveColumn");
            if (array != null && array.size() > 0) {
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    JSONObject childObj = array.getJSONObject(i);
                    String field = childObj.getString("field");
                    if (!TextUtils.isEmpty(field)) {
                        // An entry {"mainLabel":"a","table":"t1","field":"f"} maps "a_t1" to "f".
                        // Entries without a field are skipped, and a repeated key keeps the later
                        // field.
                        map.put(childObj.getString("mainLabel") + "_" + childObj.getString("table"), field);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 解析颜色集合
     */
    public static List<ColorValue> parseFormColor(JSONObject fullFlowObj) {
        List<ColorValue> colorValues = new ArrayList<>();
        try {
            if (fullFlowObj.containsKey("column_color")) {
                // A null parse result is ignored, so the caller always receives a list, possibly
                // empty.
                List<ColorValue> tempData = JSON.parseArray(fullFlowObj.getString("column_color"), ColorValue.class);
                if (tempData != null) {
                    colorValues.addAll(tempData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorValues;
    }

    /**
     * 解析栏位 schema
     *
     * @param schemas json array
     * @return list of schemas
     */
    public static List<Schema> parseSchema(JSONArray schemas) {
        List<Schema> schemaList = null;
        if (schemas != null) {
            schemaList = JSON.parseArray(schemas.toJSONString(), Schema.class);
        }

        // Both a null input and a null parse result give an empty list, never null.
        return schemaList == null ? new ArrayList<>() : schemaList;
    }

    public static Map<String, Schema> parseSchemaForCache(JSONObject schemas) {
        Map<String, Schema> map = new ArrayMap<>();

        // The input maps each table id to an object of schemas. All inner values are flattened
        // into one array, and the outer table id is not used for the key.
        Set<String> tableIds = schemas.keySet();
        JSONArray data = new JSONArray();
        for (String tableId : tableIds) {
            JSONObject schema = schemas.getJSONObject(tableId);
            data.addAll(schema.values());
        }
        List<Schema> schemaList = parseSchema(data);
        for (Schema schema : schemaList) {
            // Keys are id + "_" + belongs, the shape getFields and addLabelField use for lookups.
            // Two schemas with the same id and belongs keep the later one.
            map.put(schema.getId() + "_" + schema.getBelongs(), schema);
        }
        return map;
    }

    /**
     * 解析子工作流
     *
     * @param fullFlowObj 过程中所有数据
     * @return key 节点的key  value 子流程
     */
    public static Map<String, SubFlowNode> parseSubworkflow(JSONObject fullFlowObj) {
        Map<String, SubFlowNode> map = new HashMap<>();
        if (fullFlowObj.containsKey("subworkflow")) {
            try {
                JSONArray jsonArray = fullFlowObj.getJSONArray("subworkflow");
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Each element is read once as an object for its node_key and again as a
                    // string for the SubFlowNode. A repeated node_key keeps the later node, and an
                    // exception stops the remaining elements.
                    map.put(obj.getString("node_key"), JSON.parseObject(jsonArray.getString(i), SubFlowNode.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 解析主表记录 id，忽略空值与 "false"
     *
     * @param data values
     * @return map
     */
    public static Map<String, String> parseWFMasterRecordId(@NonNull JSONObject data) {
        Map<String, String> map = new HashMap<>();

        Set<String> set = data.keySet();
        for (String key : set) {
            // Each key has its own try, so one unreadable value drops only that key. A boolean
            // false is read as the string "false" and is skipped as well.
            try {
                String value = data.getString(key);
                if (!TextUtils.isEmpty(value) && !"false".equals(value)) {
                    map.put(key, value);
                }
            } catch (Exception ignore) {
            }
        }
        return map;
    }

    /**
     * 设置表单标题
     *
     * @param fields fields
     * @param blocks blocks
     */
    public static void setFieldFormTitle(List<Field> fields, List<InfoBlock> blocks) {
        Map<String, String> titles = new ArrayMap<>();
        // Titles from all blocks share one map keyed by field id, so a field listed in two blocks
        // takes the later block's desc.
        for (InfoBlock block : blocks) {
            List<InfoBlockField> blockFields = block.getBlockFields();
            if (blockFields == null) {
                continue;
            }
            for (InfoBlockField blockField : blockFields) {
                if (!TextUtils.isEmpty(blockField.getField())) {
                    titles.put(blockField.getField(), blockField.getDesc());
                }
            }
        }

        for (Field field : fields) {
            String formTitle;
            // containsKey is tested rather than a null result, so a block field with a null desc
            // still wins and gives a null title instead of the schema title.
            if (titles.containsKey(field.getSchema().getId())) {
                formTitle = titles.get(field.getSchema().getId());
            } else {
                formTitle = field.getSchema().getTitle();
            }
            field.setFormTitle(formTitle);
        }
    }

    public static void setFieldValue(List<Field> fields, String slaveValue) {
        try {
            JSONObject slaveValueObj = JSON.parseObject(slaveValue);
            // Nothing is changed when the text parses to null or to an empty object. Text that is
            // not JSON throws and is caught.
            if (slaveValueObj == null || slaveValueObj.size() <= 0) {
                return;
            }
            if (fields == null || fields.isEmpty()) {
                return;
            }
            for (Field field : fields) {
                String schemaId = field.getSchema().getId();
                // Only fields that already hold a Value are updated, and fields whose id is absent
                // keep their current value.
                if (slaveValueObj.containsKey(schemaId) && field.getValue() != null) {
                    field.getValue().setValue(slaveValueObj.getString(schemaId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFieldValue(List<Field> fields, Map<String, String> values) {
        try {
            // Empty or null inputs return before any field is touched. A key mapped to null in
            // values sets that field's value to null.
            if (fields == null || fields.isEmpty() || values == null || values.isEmpty()) {
                return;
            }
            for (Field field : fields) {
                String schemaId = field.getSchema().getId();
                if (values.containsKey(schemaId) && field.getValue() != null) {
                    field.getValue().setValue(values.get(schemaId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setRankModeForAllField(List<Field> fields, int rank) {
        // Applies one rank to every field, overwriting any per-label rank set earlier.
        for (int i = 0; i < fields.size(); i++) {
            fields.get(i).setRankMode(rank);
        }
    }

    /**
     * 按照表单顺序排序field
     *
     * @param fields fields
     */
    public static List<Field> sortByFormIndex(List<Field> fields) {
        // Sorts in place and returns the same list. Collections.sort is stable, so fields with
        // equal form index, such as labels appended by addLabelField, keep their current relative
        // order.
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field f1, Field f2) {
                int f1Index = f1.getSchema().getFormIndex();
                int f2Index = f2.getSchema().getFormIndex();
                // Explicit comparisons are used instead of subtracting the indexes, which could
                // overflow for large values of opposite sign.
                if (f1Index > f2Index) {
                    return 1;
                } else if (f1Index == f2Index) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return fields;
    }
}
