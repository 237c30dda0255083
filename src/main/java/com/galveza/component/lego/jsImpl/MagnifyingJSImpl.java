/*
 * Opens the datasource magnifier screen for one field and converts the rows the user picks into
 * JSON for the page. The request's "allField" is parsed into Field objects, which are stored in
 * DatasourceCache and indexed by schema id. Each returned field is then looked up by id to decide
 * whether its value is an array or a single string. In the response, the queried field (fieldId)
 * becomes the top-level name/value pair, and every other field in "fields" goes into the
 * "magnifier" array.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.DatasourceCache;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.Value;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.SchemaUtil;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MagnifyingJSImpl extends JsTemplateAbsImpl {

    /**
     * These four values are overwritten from the request on each jsToNative call and read back
     * inside the result callback.
     */
    private String entId;
    private String title;       //数据标题
    private String tableId;     //需要读取的表 ID
    private String fieldId;     //需要读取的字段ID
    /**
     * This map is sent to the magnifier screen as the serializable "dataSourceMap" extra.
     */
    private HashMap<String, String> dataSourceMap = new HashMap<>();

    /**
     * 解析fieldList数据
     *
     * @param jsonString 字符串
     * @return 解析后的字段列表
     */
    private ArrayList<Field> parseFieldList(String jsonString) {
        // Each array element supplies a "schema" string and a raw "value" string. Any exception,
        // including unparsable input, stops the loop and returns the fields built so far. For
        // example, a bad third element yields two fields.
        ArrayList<Field> itemFields = new ArrayList<>();
        try {
            JSONArray jsonArray = JSON.parseArray(jsonString);
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String schemaString = jsonObject.getString("schema");
                Schema schema = SchemaUtil.parseSchema(schemaString);
                //解析成field
                Field filed = new Field();
                filed.setSchema(schema);
                filed.setValue(new Value());
                filed.getValue().setValue(jsonObject.getString("value"));
                itemFields.add(filed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemFields;
    }


    /**
     * The entries are copied in order into an org.json array, because the response is built with
     * org.json while the input is parsed with fastjson.
     */
    private org.json.JSONArray parseList(List<String> list) {
        org.json.JSONArray magnifier = new org.json.JSONArray();
        for (String str : list) {
            magnifier.put(str);
        }
        return magnifier;

    }

    @Override
    public String getJSName() {
        return "showMagnifyingSelector";
    }

    @Override
    public void jsToNative() {
        // These three lists are forwarded to the magnifier unchanged. "fields" also sets the order
        // and membership of the response entries.
        ArrayList<String> fields = (ArrayList<String>) JSON.parseArray(data.optString("fields"), String.class);
        ArrayList<String> fieldNames = (ArrayList<String>) JSON.parseArray(data.optString("fieldNames"), String.class);
        ArrayList<String> fieldTypes = (ArrayList<String>) JSON.parseArray(data.optString("fieldTypes"), String.class);

        entId = data.optString("entId");
        title = data.optString("title");
        tableId = data.optString("tableId");
        fieldId = data.optString("fieldId");

        // entId, tableId and fieldId are required. If any is empty, no screen opens and the page
        // gets no callback. An empty title is allowed.
        if (TextUtils.isEmpty(entId) || TextUtils.isEmpty(tableId) || TextUtils.isEmpty(fieldId)){
            return;
        }

        ArrayList<Field> allField = parseFieldList(data.optString("allField"));

        // The parsed fields are stored in DatasourceCache before the magnifier screen is started.
        DatasourceCache.get().setFieldList(allField);
        Map<String, Schema> fieldSchemaMap = new HashMap<>();

        for (Field field : allField) {

            // The map is keyed by schema id. If ids repeat, the last field wins.
            fieldSchemaMap.put(field.getSchema().getId(), field.getSchema());

        }


        Postcard postcard = ARouter.getInstance().build("/coreflow/datasource/magnifier")
            .withString("entId", entId)
            .withString("title", title)
            .withString("tableId", tableId)
            .withString("fieldId", fieldId)
            .withStringArrayList("fields", fields)
            .withStringArrayList("fieldNames", fieldNames)
            .withStringArrayList("fieldTypes", fieldTypes)
            .withSerializable("dataSourceMap", dataSourceMap);

        // The callback runs when the magnifier screen returns. Only RESULT_OK with a "fields"
        // extra produces a response.
        RxResult.in(((FragmentActivity) context)).start(postcard, new RxResultCallback() {
            @Override
            public void onResult(RxResultInfo result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        Intent data = result.getData();

                        if (data.hasExtra("fields")) {

                            // The extra is a JSON object that maps each field id to a JSON list of
                            // selected values.
                            JSONObject mapResult = JSON.parseObject(data.getStringExtra("fields"));
                            List<String> resArrKeyList = new ArrayList<>(mapResult.keySet());
                            org.json.JSONObject jsObject = new org.json.JSONObject();
                            org.json.JSONArray magnifier = new org.json.JSONArray();

                            String datasourceField = fieldId;

                            // A null fields list produces no entries, and the response then
                            // carries only an empty "magnifier" array.
                            for (int i = 0; fields != null && i < fields.size(); i++) {

                                String key = fields.get(i);

                                // The multiple flag comes from the schema found for this id in
                                // allField.
                                boolean mul = SchemaUtil.isDatasourceMultiple(fieldSchemaMap.get(key));


                                List<String> list = JsonUtil.jsonToList(mapResult.getString(key));

                                //如果是当前要查询的字段
                                if (datasourceField.equals(key)) {
                                    // The queried field is reported as top-level "name" and
                                    // "value", not inside "magnifier".
                                    jsObject.put("name", key);
                                    if (mul) {

                                        jsObject.put("value", parseList(list));

                                    } else {
                                        // A single-value field takes the first entry, or "" when
                                        // nothing was picked. For example, ["a","b"] gives "a".
                                        jsObject.put("value", list.size() > 0 ? list.get(0) : "");
                                    }

                                } else {
                                    // Every other field becomes {field, value} and is appended to
                                    // "magnifier" in the order of "fields".
                                    org.json.JSONObject json = new org.json.JSONObject();
                                    json.put("field", key);
                                    if (mul) {
                                        json.put("value", parseList(list));

                                    } else {
                                        json.put("value", list.size() > 0 ? list.get(0) : "");
                                    }
                                    magnifier.put(json);
                                }
                            }
                            // "magnifier" is always present, even when it is empty.
                            jsObject.put("magnifier", magnifier);


                            callBack.onCallback(jsObject);
                        }


                    } catch (JSONException e) {
                    }
                }
            }
        });
    }
}
