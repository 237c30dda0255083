/*
 * Turns workflow nodes, their fields and sub-table rows into JSON text with fastjson. Field lists
 * pass through one of two converters into FieldEx/ValueEx copies. submitToFieldEx, used when a
 * node is submitted, keeps hidden fields but blanks their values, while toFieldEx, used for drafts
 * and sub-table rows, drops hidden fields. Both skip system fields and identifier fields that
 * IdentifierUtil reports as not writable, and both turn array-shaped value text into a list of
 * strings. getFieldValue and getNextNodeUser build flat key maps instead.
 */
package com.altano.coreflow.workflow.core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.util.IdentifierUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.workflow.core.models.FieldEx;
import com.altano.coreflow.workflow.core.models.NodeEx;
import com.altano.coreflow.workflow.core.models.SlaveItemEx;
import com.altano.coreflow.workflow.core.models.ValueEx;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.node.next.NextNodeUser;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 把字段、节点和子表数据转成 JSON 字符串
 */

public class JSONUtil {
    /**
     * 获取字段值的 JSON 字符串
     */
    public static String getFieldValue(List<Field> fields) {
        // A null or empty list gives an empty string, not "{}". Each field's getValue() must be
        // non-null.
        if (fields == null || fields.size() == 0) return "";
        Map<String, Object> map = new HashMap<>();

        for (Field field : fields) {
            // 排除系统字段值
            if ("system".equals(field.getSchema().getType())) {
                continue;
            }
            // 排除不可写的标识符字段
            if ("identifier".equals(field.getSchema().getType()) && !IdentifierUtil.identifierCanWrite(field)) {
                continue;
            }
            FlowCustomClass.NextNodeTemp fieldTemp = new FlowCustomClass.NextNodeTemp();
            // The key is the table id and schema id joined by an underscore, e.g. "t1_title". A
            // later field with the same key overwrites an earlier one.
            fieldTemp.name = field.getTable_id() + "_" + field.getSchema().getId();
            fieldTemp.value = field.getValue().getValue();
            if (TextUtils.isEmpty(fieldTemp.value)) {
                fieldTemp.value = "";
            }
            // Text starting with "[" is parsed as a string array, so it serializes as a JSON array
            // such as ["a","b"]. Other text is sent trimmed, with null or empty becoming "".
            if (fieldTemp.value.startsWith("[")) {
                map.put(fieldTemp.name, JSON.parseArray(fieldTemp.value, String.class));
            } else {
                map.put(fieldTemp.name, fieldTemp.value.trim());
            }
        }
        return JSON.toJSONString(map);
    }

    /**
     * 获取下一节点处理人参数
     */
    public static String getNextNodeUser(List<NextNodeUser> nextNodeUsers) {
        // Null or empty input gives an empty string here too.
        if (nextNodeUsers == null || nextNodeUsers.size() == 0) return "";
        Map<String, Map<String, Object>> nodeMap = new HashMap<>();
        for (NextNodeUser user : nextNodeUsers) {
            Map<String, Object> userMap = new HashMap<>();
            userMap.put("AssignedMethods", user.AssignedMethods);
            userMap.put("AssignedTo", user.AssignedTo);
            // Keyed by workflow id and node id, e.g.
            // {"w1_n2":{"AssignedMethods":…,"AssignedTo":…}}. When two users share a key, the last
            // one is kept.
            nodeMap.put(user.workflow_id + "_" + user.node_id, userMap);
        }
        return JSON.toJSONString(nodeMap);
    }

    /**
     * Builds the empty value that a hidden field submits, shaped after its raw text. Text that
     * contains "[" or "{" and ends with "]" yields an empty list; anything else, including null,
     * yields an empty string. So [1,2] gives an empty list and {"k":1} gives "".
     */
    public static ValueEx isNullValues(String children) {
        if (children != null && !TextUtils.isEmpty(children) && (children.contains("[") || children.contains("{")))
        {
            if (!children.equals("null")) {
                if (children.endsWith("]"))//数组
                {
                    ValueEx<ArrayList<String>> valueEx = new ValueEx();
                    ArrayList<String> value = new ArrayList();
                    ;
                    valueEx.value = value;
                    return valueEx;
                } else if (children.endsWith("}"))//json
                {
                    ValueEx<String> valueEx = new ValueEx();
                    String value = "";
                    valueEx.value = value;
                    return valueEx;
                } else {
                    ValueEx<String> valueEx = new ValueEx();
                    String value = "";
                    valueEx.value = value;
                    return valueEx;
                }
            } else {
                ValueEx<String> valueEx = new ValueEx();
                String value = "";
                valueEx.value = value;
                return valueEx;
            }
        } else {
            ValueEx<String> valueEx = new ValueEx();
            String value = "";
            valueEx.value = value;
            return valueEx;
        }
    }

    /**
     * Converter used for submission. node.fields must be non-null, and so must each field's
     * getValue(), since its properties are copied unconditionally.
     */
    private static List<FieldEx> submitToFieldEx(List<Field> fields) {
        List<FieldEx> fieldExs = new ArrayList<>();
        for (Field field : fields) {
            // 排除系统字段值
            if ("system".equals(field.getSchema().getType())) {
                continue;
            }
            // 排除不可写的标识符字段
            if ("identifier".equals(field.getSchema().getType()) && !IdentifierUtil.identifierCanWrite(field)) {
                continue;
            }
            FieldEx fieldEx = new FieldEx();
            // Schema, table and display flags are copied by reference into the FieldEx.
            fieldEx.isNextStepRelation = field.isNextStepRelation;
            fieldEx.schema = field.schema;
            fieldEx.table_id = field.table_id;
            fieldEx.table_title = field.table_title;
            fieldEx.table_type = field.table_type;
            fieldEx.display = field.display;
            fieldEx.required = field.required;
            ValueEx valueEx;
            String value = field.getValue().getValue();
            // Text containing "[" or "{" and ending in "]" is read with org.json, and each element
            // is taken as a string, so [1,"b"] becomes ["1","b"]. Other bracketed text stays as it
            // is.
            if (value != null && !TextUtils.isEmpty(value) && (value.contains("[") || value.contains("{")))
            {
                if (!value.equals("null")) {
                    if (value.endsWith("]"))//数组
                    {
                        valueEx = new ValueEx<ArrayList<String>>();
                        ArrayList<String> strings = new ArrayList<>();
                        try {
                            // Malformed array text is kept as the original string.
                            JSONArray jsonArray = new JSONArray(value);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                strings.add(jsonArray.optString(i));
                            }
                            valueEx.value = strings;
                        } catch (Exception e) {
                            e.printStackTrace();
                            valueEx.value = value;
                        }
                    } else if (value.endsWith("}"))//json
                    {
                        valueEx = new ValueEx<String>();
                        valueEx.value = value;
                    } else {
                        valueEx = new ValueEx<String>();
                        valueEx.value = value;
                    }
                } else {
                    valueEx = new ValueEx<String>();
                    valueEx.value = "";
                }
            } else {
                valueEx = new ValueEx<String>();
                // Plain text passes through, with null and the literal "null" both becoming "".
                valueEx.value = value == null || value.equals("null") ? "" : field.getValue().value;
            }

            // 隐藏字段只提交空值
            if (MetaDataDecodeUtil.isDisplayable(SchemaUtil.getMetaDataModel(field.getSchema()), field.table_id) == 0) {
                valueEx.value = isNullValues(value).value;
            }

            // Access flags, id and modification data are copied from the original value, whatever
            // the shaping above produced.
            valueEx.access_button = field.getValue().access_button;
            valueEx.access_changeable = field.getValue().access_changeable;
            valueEx.access_deleteable = field.getValue().access_deleteable;
            valueEx.access_readable = field.getValue().access_readable;
            valueEx.id = field.getValue().id;
            valueEx.last_modified = field.getValue().last_modified;
            valueEx.modified_method = field.getValue().getModified_method();
            valueEx.owner = field.getValue().owner;
            valueEx.modifier = field.getValue().modifier;
            fieldEx.setValue(valueEx);
            fieldExs.add(fieldEx);
        }
        return fieldExs;
    }


    /**
     * Draft serialization: identifier fields selected by ids are removed first, then toFieldEx
     * drops hidden fields. slaves, next_step and the other node members are assigned by reference,
     * not converted.
     */
    public static String toDraftJSONString(Node node, String button, List<String> ids) {
        NodeEx nodeEx = new NodeEx();
        nodeEx.workflow_id = node.workflow_id;
        nodeEx.instance_id = node.instance_id;
        nodeEx.is_current_node = node.is_current_node;
        nodeEx.node_next_user = node.node_next_user;
        nodeEx.listen_form_fields = node.listen_form_fields;
        nodeEx.node_id = node.node_id;
        nodeEx.node_name = node.node_name;
        nodeEx.operate = node.operate;
        nodeEx.slaves = node.slaves;
        nodeEx.next_step = node.next_step;
        nodeEx.fields = toFieldEx(FieldFilterUtil.removeIdentifierField(node.fields, ids));
        nodeEx.button = button;
        return JSON.toJSONString(nodeEx);
    }

    /**
     * Same shaping as submitToFieldEx, but the checks run in the order system, hidden,
     * non-writable identifier, and hidden fields are left out instead of being sent empty.
     */
    private static List<FieldEx> toFieldEx(List<Field> fields) {
        List<FieldEx> fieldExs = new ArrayList<>();
        for (Field field : fields) {
            // 排除系统字段值
            if ("system".equals(field.getSchema().getType())) {
                continue;
            }

            MetaDataMode metaDataMode = SchemaUtil.getMetaDataModel(field.getSchema());

            // 排除隐藏字段
            if (MetaDataDecodeUtil.isDisplayable(metaDataMode, field.table_id) == 0) {
                continue;
            }

            // 排除不可写的标识符字段
            if ("identifier".equals(field.getSchema().getType()) && !IdentifierUtil.identifierCanWrite(field)) {
                continue;
            }
            FieldEx fieldEx = new FieldEx();
            fieldEx.isNextStepRelation = field.isNextStepRelation;
            fieldEx.schema = field.schema;
            fieldEx.table_id = field.table_id;
            fieldEx.table_title = field.table_title;
            fieldEx.table_type = field.table_type;
            fieldEx.display = field.display;
            fieldEx.required = field.required;
            ValueEx valueEx;
            String value = field.getValue().getValue();
            if (value != null && !TextUtils.isEmpty(value) && (value.contains("[") || value.contains("{")))
            {
                if (!value.equals("null")) {
                    if (value.endsWith("]"))//数组
                    {
                        valueEx = new ValueEx<ArrayList<String>>();
                        ArrayList<String> strings = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(value);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                strings.add(jsonArray.optString(i));
                            }
                            valueEx.value = strings;
                        } catch (Exception e) {
                            e.printStackTrace();
                            valueEx.value = value;
                        }
                    } else if (value.endsWith("}"))//json
                    {
                        valueEx = new ValueEx<String>();
                        valueEx.value = value;
                    } else {
                        valueEx = new ValueEx<String>();
                        valueEx.value = value;
                    }
                } else {
                    valueEx = new ValueEx<String>();
                    valueEx.value = "";
                }
            } else {
                valueEx = new ValueEx<String>();
                valueEx.value = value == null || value.equals("null") ? "" : field.getValue().value;

            }


            valueEx.access_button = field.getValue().access_button;
            valueEx.access_changeable = field.getValue().access_changeable;
            valueEx.access_deleteable = field.getValue().access_deleteable;
            valueEx.access_readable = field.getValue().access_readable;
            valueEx.id = field.getValue().id;
            valueEx.last_modified = field.getValue().last_modified;
            valueEx.modified_method = field.getValue().getModified_method();
            valueEx.owner = field.getValue().owner;
            valueEx.modifier = field.getValue().modifier;
            fieldEx.setValue(valueEx);
            fieldExs.add(fieldEx);
        }
        return fieldExs;
    }

    /**
     * Submission serialization: unlike toDraftJSONString, all fields go through submitToFieldEx,
     * so hidden ones are present with empty values and no identifier ids are removed.
     */
    public static String toJSONString(Node node, String button) {
        NodeEx nodeEx = new NodeEx();
        nodeEx.workflow_id = node.workflow_id;
        nodeEx.instance_id = node.instance_id;
        nodeEx.is_current_node = node.is_current_node;
        nodeEx.node_next_user = node.node_next_user;
        nodeEx.listen_form_fields = node.listen_form_fields;
        nodeEx.node_id = node.node_id;
        nodeEx.node_name = node.node_name;
        nodeEx.operate = node.operate;
        nodeEx.slaves = node.slaves;
        nodeEx.next_step = node.next_step;
        nodeEx.fields = submitToFieldEx(node.fields);
        nodeEx.button = button;

        return JSON.toJSONString(nodeEx);
    }


    /**
     * Serializes a sub-table row with all of its own fields, leaving hidden ones out.
     */
    public static String toJSONString(SlaveItem slaveItem) {

        SlaveItemEx slaveItemEx = new SlaveItemEx();
        slaveItemEx.id = slaveItem.id;
        slaveItemEx.slaveId = slaveItem.slaveId;
        slaveItemEx.slaveKeyColumn = slaveItem.slaveKeyColumn;
        slaveItemEx.slaveName = slaveItem.slaveName;
        slaveItemEx.fields = toFieldEx(slaveItem.fields);

        return JSON.toJSONString(slaveItemEx);
    }

    /**
     * 子表单 row 转JSONString
     *
     * @param slaveItem 子表行
     * @param fields    要转换的字段
     */
    public static String toJSONString(SlaveItem slaveItem, List<Field> fields) {

        // The given fields replace the row's own fields in the output; the row supplies only its
        // ids and names.
        SlaveItemEx slaveItemEx = new SlaveItemEx();
        slaveItemEx.id = slaveItem.id;
        slaveItemEx.slaveId = slaveItem.slaveId;
        slaveItemEx.slaveKeyColumn = slaveItem.slaveKeyColumn;
        slaveItemEx.slaveName = slaveItem.slaveName;
        slaveItemEx.fields = toFieldEx(fields);
        return JSON.toJSONString(slaveItemEx);
    }

}
