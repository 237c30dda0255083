/*
 * Holds the schemas, fields, master-table names, data sources and field id lists for the flow
 * being worked on, in one shared FlowCache reached through getInstance. pushCache swaps in a new
 * empty instance and pushes it onto FlowCacheManager's stack. reset pops that stack and makes the
 * new top current, so a nested flow can fill its own cache and then fall back to the outer one.
 * Fields and schemas are keyed as id + "_" + table id, the layout that putField, putFieldList and
 * putSchemaForLabel all write.
 */
package com.altano.coreflow.cache;

import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.info.model.InfoBlockField;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.node.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlowCache {
    /**
     * The instance getInstance hands out. pushCache and reset replace it, and reset can leave it
     * null when the stack runs empty, after which getInstance builds a fresh instance that is not
     * on the stack.
     */
    private static FlowCache cache = null;

    /**
     * Schemas by key id_tableId, filled by putSchema, putAllSchema and putSchemaForLabel.
     */
    private Map<String, Schema> schemaMap = null;
    private List<Schema> masterTableSchemas = null;

    /**
     * Fields by key schemaId_tableId; a later put with the same key overwrites the earlier one.
     */
    private Map<String, Field> fieldMap = null;
    private List<String> clearControlFields = null;

    private List<Map<String, String>> datasourceList = null;
    private List<String> fieldMonitorList = null;

    /**
     * Master name per table id, set by setMasterName.
     */
    private Map<String, String> masterMap = null;

    private FlowCache() {
        schemaMap = new HashMap<>();
        masterTableSchemas = new ArrayList<>();
        fieldMap = new HashMap<>();
        clearControlFields = new ArrayList<>();
        datasourceList = new ArrayList<>();
        masterMap = new HashMap<>();
        fieldMonitorList = new ArrayList<>();
    }

    /**
     * Lazily creates the shared instance on the first call; an instance made here is not pushed
     * onto FlowCacheManager's stack.
     */
    public static FlowCache getInstance() {
        if (cache == null) {
            cache = new FlowCache();
        }
        return cache;
    }

    /**
     * Starts a new cache level: the previous instance survives only on the manager's stack, if it
     * was pushed there, and every later getInstance call sees the new empty one until reset.
     */
    public static void pushCache() {
        cache = null;
        cache = new FlowCache();
        FlowCacheManager.getInstance().push(cache);
    }

    /**
     * Discards the current level and restores the one beneath it; with nothing beneath, the cache
     * becomes null and the next getInstance creates a new empty instance.
     */
    public static void reset() {
        FlowCacheManager.getInstance().pop();
        cache = FlowCacheManager.getInstance().peek();
    }

    /**
     * Replaces the list with targetFieldIds minus every id in removedFieldIds, e.g. targets [a, b,
     * c] and removed [b] give [a, c]; duplicate targets that are not removed stay duplicated.
     */
    public void addClearControlFields(List<String> targetFieldIds, List<String> removedFieldIds) {
        clearControlFields.clear();
        clearControlFields.addAll(targetFieldIds);
        clearControlFields.removeAll(removedFieldIds);
    }

    public void clear() {
        schemaMap.clear();
        masterTableSchemas.clear();
        fieldMap.clear();
        clearControlFields.clear();
        datasourceList.clear();
        masterMap.clear();
        fieldMonitorList.clear();
    }

    public void clearField() {
        fieldMap.clear();
    }

    public void clearSchema() {
        schemaMap.clear();
    }

    /**
     * Copies the values into a new list in HashMap iteration order, so adding to or removing from
     * the result leaves the cache untouched.
     */
    public List<Field> getAllField() {
        Iterator iterator = fieldMap.keySet().iterator();
        List<Field> fields = new ArrayList<>();
        while (iterator.hasNext()) {
            fields.add(fieldMap.get(iterator.next()));
        }
        return fields;
    }

    public List<Schema> getAllSchema() {
        Iterator iterator = schemaMap.keySet().iterator();
        List<Schema> schemas = new ArrayList<>();
        while (iterator.hasNext()) {
            schemas.add(schemaMap.get(iterator.next()));
        }
        return schemas;
    }

    /**
     * Returns the live list, so changes made by the caller change the cache.
     */
    public List<String> getClearControlFields() {
        return clearControlFields;
    }

    public Field getField(String targetKey) {
        return fieldMap.get(targetKey);
    }

    public List<String> getFieldMonitorList() {
        return fieldMonitorList;
    }

    public String getMasterName(String tableId) {
        return masterMap.get(tableId);
    }

    public List<Schema> getMasterTableSchemas() {
        return masterTableSchemas;
    }

    public List<Map<String, String>> getParentDataSource() {
        return datasourceList;
    }

    public Schema getSchema(String str) {
        return schemaMap.get(str);
    }

    /**
     * Keeps the schemas that belong to table_id and have type "label", such as those created by
     * putSchemaForLabel.
     */
    public List<Schema> getSchemaByTableForLabel(String table_id) {
        List<Schema> ret = new ArrayList<>();
        for (int i = 0; i < getAllSchema().size(); i++) {
            if (getAllSchema().get(i).getBelongs().equals(table_id) && "label".equals(getAllSchema().get(i).getType())) {
                ret.add(getAllSchema().get(i));
            }
        }
        return ret;
    }

    /**
     * Replaces all schemas with map, whereas putSchema merges into the existing ones.
     */
    public void putAllSchema(Map<String, Schema> map) {
        clearSchema();
        putSchema(map);
    }

    public void putField(String str, Field field) {
        fieldMap.put(str, field);
    }

    /**
     * Stores every field of the given nodes under schemaId_tableId, using each field's own table
     * id; when keys collide, the node written last wins.
     */
    public void putField(List<? extends Node> nodes) {
        if (nodes != null && nodes.size() != 0) {
            List<String> oes = new ArrayList();
            for (Node oe : nodes) {
                // Collects the ids of the nodes flagged as current.
                if (oe.is_current_node) {
                    oes.add(oe.node_id);
                }
            }
            // With exactly one current node, nodes A (current) and B both holding schema f1 in
            // table t1 play out as: B writes key f1_t1 first, then A overwrites it.
            if (oes.size() == 1) {
                // The current node's fields are put last so they override the other nodes'
                Node curNode = null;
                for (Node node : nodes) {
                    if (oes.contains(node.node_id)) {
                        curNode = node;
                        continue;
                    }
                    for (Field field : node.fields) {
                        putField(field.getSchema().getId() + "_" + field.table_id, field);
                    }
                }
                for (Field field2 : curNode.fields) {
                    putField(field2.getSchema().getId() + "_" + field2.table_id, field2);
                }
            } else {
                for (Iterator it = nodes.iterator(); it.hasNext(); ) {
                    for (Field field3 : ((Node) it.next()).fields) {
                        putField(field3.getSchema().getId() + "_" + field3.table_id, field3);
                    }
                }
            }
        }
    }

    /**
     * Keys every field by the table_id argument instead of the field's own table id; a null or
     * empty list does nothing.
     */
    public void putFieldList(List<Field> fields, String table_id) {
        if (fields != null && fields.size() != 0) {
            for (Field field : fields) {
                putField(field.getSchema().getId() + "_" + table_id, field);
            }
        }
    }

    /**
     * Replaces the contents in place, so a list obtained earlier from getFieldMonitorList shows
     * the new ids.
     */
    public void putFieldMonitorList(List<String> list) {
        fieldMonitorList.clear();
        fieldMonitorList.addAll(list);
    }

    /**
     * Replaces the contents in place, as putFieldMonitorList does.
     */
    public void putMasterTableSchema(List<Schema> list) {
        masterTableSchemas.clear();
        masterTableSchemas.addAll(list);
    }

    /**
     * Appends to the existing data sources instead of replacing them; only clear empties this
     * list.
     */
    public void putParentDataSource(List<Map<String, String>> list) {
        datasourceList.addAll(list);
    }

    public void putSchema(Map<String, Schema> map) {
        schemaMap.putAll(map);
    }

    /**
     * Builds a minimal Schema (belongs, id, type) for each block field of type "label" and stores
     * it under fieldId_tableId, where getSchema and getSchemaByTableForLabel can find it; an
     * existing schema under that key is overwritten.
     */
    public void putSchemaForLabel(List<InfoBlock> list, String table_id) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getBlockFields().size(); j++) {
                if ("label".equals(list.get(i).getBlockFields().get(j).getType())) {
                    InfoBlockField field = list.get(i).getBlockFields().get(j);
                    String key = field.getField() + "_" + table_id;
                    Schema schema = new Schema();
                    schema.setBelongs(table_id);
                    schema.setId(field.getField());
                    schema.setType(field.getType());
                    schemaMap.put(key, schema);
                }
            }
        }
    }

    public void setMasterName(String tableId, String name) {
        masterMap.put(tableId, name);
    }
}
