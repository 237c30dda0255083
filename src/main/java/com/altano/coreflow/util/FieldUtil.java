/*
 * Helpers for field values and ids: look up a field's mapped relation fields in FlowCache, decide
 * from a status whether a relation request is due, parse attachment values and ids, and strip the
 * "#@" datasource suffix from values.
 */
package com.altano.coreflow.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.base.utils.FileUtil;
import com.altano.coreflow.cache.FlowCache;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.List;

public class FieldUtil {

    public static List<Field> getRelationMapField(Field field) {
        return getRelationMapField(field.getSchema());
    }

    /**
     * Status 1 always needs the request, 0 or 3 need it only while the field value is empty, and
     * any other status never does; the int overload below checks status 1 alone.
     */
    public static boolean isNeedSendRelationRequest(Field field) {
        int currentStatus = field.status;
        if (1 == currentStatus) {
            return true;
        } else if (0 == currentStatus || 3 == currentStatus) {
            return TextUtils.isEmpty(getFieldValue(field));
        }
        return false;
    }

    public static boolean isNeedSendRelationRequest(int status) {
        if (1 == status) {
            return true;
        }
        return false;
    }


    /**
     * Returns "" rather than null when the field has no value object or a null value.
     */
    public static String getFieldValue(Field field) {
        String value = null;
        if (field.getValue() != null) {
            value = field.getValue().getValue();
        }
        return value == null ? "" : value;
    }

    public static List<Field> getRelationMapField(Schema schema) {

        ArrayList<Field> relationMapFields = new ArrayList<>();
        List<String> ids = SchemaUtil.getRelationMapFields(schema);
        String belongs = schema.getBelongs();
        for (String id : ids) {
            // Cache keys join the related id and the schema's belongs with "_", e.g. id "price"
            // under "order" looks up "price_order"; ids not in the cache are skipped.
            String resId = id + "_" + belongs;
            Field fieldByResId = FlowCache.getInstance().getField(resId);
            if (fieldByResId != null) {
                relationMapFields.add(fieldByResId);
            }
        }

        return relationMapFields;
    }


    public static List<String> parseAttachValue(Field field) {
        try {
            // Any failure, including a field without a value, falls back to an empty list.
            return parseAttachValue(field.getValue().getValue());
        } catch (Exception e) {
            e.printStackTrace();

        }
        return new ArrayList<>();
    }


    public static List<String> parseAttachValue(String value) {
        List<String> ids = null;
        try {
            // Expects a JSON string array; input that parses to nothing or fails gives an empty
            // list rather than null.
            ids = JSON.parseArray(value, String.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ids == null) {
            ids = new ArrayList<>();
        }

        return ids;
    }


    public static String parseAttachmentEntId(String hiddenEntIdValue) {
        String value = null;

        if (hiddenEntIdValue != null && hiddenEntIdValue.contains("@#")) {
            // Takes the text after the last "@#", e.g. "a@#b@#c" gives "c"; without the marker it
            // returns null.
            value = hiddenEntIdValue.substring(hiddenEntIdValue.lastIndexOf("@#") + 2);
        }

        return value;
    }


    public static String parseAttachmentId(String attach) {
        String value = null;

        if (attach != null) {
            if (attach.contains("_")) {
                // Uses the part before the first "_" and drops its first ten characters, e.g.
                // "abcdefghij123_x" gives "123"; a part of ten characters or fewer gives "", and
                // no underscore gives null.
                String temp = attach.split("_")[0];
                if (temp.length() > 10) {
                    value = temp.substring(10);
                } else {
                    value = "";
                }
            }
        }
        return value;
    }

    /**
     * A file picked from a data source ("name#@table_field_record") as the path the attachment upload takes: an
     * empty file named by that reference, so the upload hands the server the reference as the file's name.
     */
    public static String fileUrlToCloudID(String fileUrl) {
        return FileUtil.createFile(FileUtil.getAppPath() + "cloud", fileUrl).getPath();
    }

    public static String removeDatasource(String netData) {
        if (TextUtils.isEmpty(netData)) {
            return "";
        }
        String newValue = netData;
        // Cuts at the last "#@", so "a#@b#@c" gives "a#@b"; null or empty input gives "".
        if (newValue.contains("#@")) {

            newValue = newValue.substring(0, newValue.lastIndexOf("#@"));

        }
        return newValue;
    }

    public static String filterDatasource(String netData) {
        String newValue = netData;
        if (newValue.contains("#@")) {
            // Unlike removeDatasource this cuts at the first "#@", so "a#@b#@c" gives "a".
            int childTableNameStartIndex = newValue.indexOf("#@");
            newValue = newValue.substring(0,childTableNameStartIndex);
        }

        return newValue;
    }

    /**
     * Actions 0 and 1 keep their number as the status; every other action maps to 2.
     */
    public static int getFieldStatusByAction(int action) {
        switch (action) {
            case 0:
                return 0;
            case 1:
                return 1;
        }
        return 2;
    }


}
