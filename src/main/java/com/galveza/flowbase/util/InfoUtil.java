/*
 * Converts the raw JSON of an info record into card values, colour maps and editable Field
 * objects. Schemas are looked up by field id in a caller-supplied map, and keys without a schema
 * are skipped. parseInfoCardFieldList uses FieldValueUtil.getShowValue for the shown text.
 * parseInfoField decides per key whether a field can be changed by finding the key as a whole id
 * in the record's access_changeable string.
 */
package com.galveza.flowbase.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.flowbase.model.card.CardFieldValue;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoUtil {

    /**
     * 获取info下的keyColumn
     * @param infoData
     * @return
     */
    public static CardFieldValue getInfoPrimary(InfoData infoData){
        // Returns the first value whose property is "keyColumn", or null when there is none or the
        // list is empty.
        CardFieldValue result = null;
        List<CardFieldValue> fieldValues = infoData.getFieldValueList();
        if (fieldValues == null || fieldValues.isEmpty()) return result;
        for (CardFieldValue f:fieldValues){
            if ("keyColumn".equals(f.getProperty())){
                result = f;
                break;
            }
        }
        return result;
    }

    public static List<CardFieldValue> parseInfoCardFieldList(JSONObject datas, List<CardFieldSelectBean> fields, Map<String, Schema> schemaMap) {
        List<CardFieldValue> values = new ArrayList<>();
        for (CardFieldSelectBean f : fields){
            // Selected fields with no id or no matching schema are skipped. The rest keep their
            // order.
            if (TextUtils.isEmpty(f.getField())) {
                continue;
            }
            String fieldId = f.getField();
            Schema tempSchema = schemaMap.get(fieldId);
            if (tempSchema == null){
                continue;
            } else {
                String showValue = FieldValueUtil.getShowValue(tempSchema, datas.getString(fieldId));
                CardFieldValue temp = new CardFieldValue(fieldId,showValue,f.getProperty());
                temp.setType(tempSchema.getType());
                values.add(temp);
            }
        }
        return values;
    }

    public static Map<String, String> parseInfoColor(JSONObject color) {
        Map<String, String> map = new HashMap<>();
        if (color == null) return map;
        for (String key : color.keySet()) {
            try {
                String value = color.getString(key);
                // The id is the text after the first underscore, so "c_f1" gives "f1" and "c_f1_x"
                // also gives "f1". A key without an underscore throws, and the catch skips it. Two
                // keys that give the same id keep the later value.
                String fieldId = key.split("_")[1];
                map.put(fieldId, value);
            } catch (Exception e) {

            }
        }

        return map;
    }

    public static List<Field> parseInfoField(JSONObject formData, Map<String, Schema> schemaHashMap) {
        List<Field> fields = new ArrayList<>();
        try {
            // Deletability is one flag for the whole record and is applied to every field.
            boolean canDel = formData.getBooleanValue("access_deleteable");
            String changeable = formData.getString("access_changeable");
            // Every key with a schema becomes a Field, and each one is always readable.
            for (String key : formData.keySet()) {
                Schema tempSchema = schemaHashMap.get(key);
                if (tempSchema == null){
                    continue;
                }
                Field temp = new Field();
                Value value = new Value();
                value.setValue(formData.getString(key));
                value.setAccess_readable(true);
                value.setAccess_deleteable(canDel);
                // The key must appear in the changeable string as a whole id, so "f1" does not
                // match when only "f12" appears in it.
                value.setAccess_changeable(!TextUtils.isEmpty(changeable)
                        && containsFieldId(changeable, key) ? true : false);
                temp.setValue(value);
                temp.setSchema(tempSchema);
                fields.add(temp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fields;
    }

    private static boolean containsFieldId(String list, String id) {
        // Checks each place where id occurs and accepts it only if the characters on both sides,
        // where present, are neither letters, digits nor underscores. For list "f12,f1" and id
        // "f1", the match at 0 fails because "1" follows it, and the match at 4 ends the string,
        // so the result is true.
        int i = list.indexOf(id);
        while (i >= 0) {
            int end = i + id.length();
            boolean startOk = i == 0 || !isIdChar(list.charAt(i - 1));
            boolean endOk = end == list.length() || !isIdChar(list.charAt(end));
            if (startOk && endOk) return true;
            // A match that reaches the end of the string leaves no room for a later one, so the
            // search stops there.
            if (end >= list.length()) break;
            i = list.indexOf(id, i + 1);
        }
        return false;
    }

    /**
     * Letters, digits and underscores count as part of an id. Any other character, such as a comma
     * or space, separates ids.
     */
    private static boolean isIdChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

}
