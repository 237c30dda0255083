/*
 * Bridges showDataSourceSelector to a native data-source picker and reports the user's choice back
 * to the page. jsToNative validates the field schema and app identifiers. Attachment-type fields
 * then go to a routed picker via chooseDataSource. All other fields get an Intent for
 * DataSourceActivity carrying the current selection, the control fields and, when enabled, the
 * magnifier search fields. The field list parsed from allField is stored in DatasourceCache and
 * also indexed by schema id; that index decides which returned fields are reported. Results arrive
 * through RxResult callbacks and are turned into org.json objects or arrays for callBack.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.altano.coreflow.cache.DatasourceCache;
import com.altano.coreflow.util.FieldMagnifierUtil;
import com.altano.coreflow.util.FieldOptionUtil;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.workflow.DataSourceActivity;
import com.altano.coreflow.workflow.core.utils.MasterTableInfoUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.altano.coreflow.workflow.model.RelationSearchField;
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

import org.json.JSONArray;
import org.json.JSONException;

public class DatasourceJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "showDataSourceSelector";
    }

    @Override
    public void jsToNative() {
        Schema schema = SchemaUtil.parseSchema(data.optString("fieldSchema"));
        String fieldValue = data.optString("fieldValue");
        String controlFields = data.optString("controlFields");
        String allField = data.optString("allField");

        String appType = data.optString("appType");
        String appId = data.optString("appId");
        String recordId = data.optString("recordId");
        String spaceId = data.optString("spaceId");
        String title = data.optString("name");

        // A null schema or an empty allField string ends the call with no picker and no reply.
        if (schema == null || TextUtils.isEmpty(allField)) {
            return;
        }

        // appType, appId and recordId must be all empty or all non-empty. For example, appType
        // "workflow" with an empty recordId fails and returns. Three empty values pass and only
        // skip the master-table map later.
        boolean isParamCorrect = (TextUtils.isEmpty(appType) && TextUtils.isEmpty(appId) && TextUtils.isEmpty(recordId)) ||
                (!TextUtils.isEmpty(appType) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(recordId));
        if (!isParamCorrect) {
            return;
        }

        // Same fallback as elsewhere: a missing spaceId is replaced by the enterprise id cached
        // under "CacheKey_USER_ENT_ID".
        if (TextUtils.isEmpty(spaceId)) {
            spaceId = ((String) Cache.get("CacheKey_USER_ENT_ID"));
        }
        // isMultiple comes from the outer schema. It is read later in the option-list result path
        // to choose between a single value and an array.
        boolean isMultiple = SchemaUtil.isDatasourceMultiple(schema);
        // Attachment fields use their own routed picker and result handler, so none of the Intent
        // extras below are built for them.
        if ("attach".equals(schema.getType())) {
            chooseDataSource(spaceId, appId, recordId, schema, fieldValue);
            return;
        }

        // The current fieldValue is converted into Option objects so the picker receives the
        // existing selection.
        ArrayList<FlowCustomClass.Option> selectedVal = new ArrayList<>(FieldOptionUtil.getOptionByDatasourceFieldValue(schema, fieldValue));
        ArrayList<Field> controlFieldsVal = parseFieldList(controlFields);
        ArrayList<Field> allFieldVal = parseFieldList(allField);


        Intent intent = new Intent(context, DataSourceActivity.class);
        intent.putExtra("entId", spaceId);
        intent.putExtra("title", title);
        intent.putExtra("schema", schema);
        intent.putExtra("isMult", isMultiple);
        intent.putExtra("canEdit", MetaDataDecodeUtil.isDatasourceCanEdit(SchemaUtil.getMetaDataModel(schema)));
        intent.putParcelableArrayListExtra("selectedList", selectedVal);
        intent.putParcelableArrayListExtra("controlFields", controlFieldsVal);

        // The full field list goes into the shared DatasourceCache instead of the Intent. It is
        // also used for the magnifier check and the schema index below.
        DatasourceCache.get().setFieldList(allFieldVal);

        // The loop below reads each field's showMagnifier only after this call has run over the
        // whole list.
        FieldMagnifierUtil.magnifierControlFiter(allFieldVal);
        boolean showMagnifier = false;
        // Looks for the entry whose schema matches this selector on both belongs and id, and
        // copies its showMagnifier flag. If no entry matches, the flag stays false.
        for (Field field : allFieldVal) {
            Schema s = field.getSchema();
            if (schema.getBelongs().equals(s.getBelongs()) && schema.getId().equals(s.getId())) {
                showMagnifier = field.showMagnifier;
                break;
            }
        }

        // Magnifier extras are added only when the flag is set and the schema's
        // relationSearchFields parse to a non-empty list.
        if (showMagnifier) {
            List<RelationSearchField> magnifierField = JsonUtil.jsonToList(schema.getRelationSearchFields(), RelationSearchField.class);
            if (!magnifierField.isEmpty()) {
                intent.putExtra("showMagnifier", true);
                intent.putParcelableArrayListExtra("magnifierField", new ArrayList<>(magnifierField));
            }
        }

        // The master-table map is attached only when appType is present. By the all-or-none check
        // above, appId and recordId are then present too.
        if (!TextUtils.isEmpty(appType)) {
            intent.putExtra("datasourceMap", MasterTableInfoUtil.masterInfo(appType, recordId, appId));
        }

        // Indexes fields by schema id; if two fields share an id, the later one in list order
        // wins. Returned keys missing from this map are dropped from the reply.
        Map<String, Schema> schemaMap = new HashMap<>();
        for (Field field : allFieldVal) {
            schemaMap.put(field.getSchema().getId(), field.getSchema());
        }

        // RxResult starts the picker from the context as a FragmentActivity and delivers its
        // result to the callback below.
        RxResult.in(((FragmentActivity) context))
                .start(intent, new RxResultCallback() {
                    @Override
                    public void onResult(RxResultInfo resultInfo) {
                        // -1 equals Activity.RESULT_OK. Any other result code, such as a cancel,
                        // sends nothing back to the page.
                        if (-1 == resultInfo.getResultCode()) {
                            Intent data = resultInfo.getData();
                            try {
                                // The result comes in one of two shapes. A "fields" extra holds a
                                // JSON object mapping field id to a value list (the magnifier
                                // path). Otherwise a "selected_data" list of options is returned.
                                if (data.hasExtra("fields")) {
                                    JSONObject fields = JSON.parseObject(data.getStringExtra("fields"));
                                    ArrayList<String> fieldIds = new ArrayList<>(fields.keySet());

                                    org.json.JSONObject json = new org.json.JSONObject();
                                    JSONArray jsonArray = new JSONArray();
                                    String fieldId = schema.getId();

                                    // Each returned key with a known schema is reported. The key
                                    // equal to this selector's id fills the top-level name and
                                    // value; every other key becomes a {field, value} entry in the
                                    // magnifier array. Multi-select schemas send the whole list,
                                    // single-select ones the first item or "". Example: fields
                                    // {"f1":["a","b"],"f2":["c"]}, with f1 this multi-select field
                                    // and f2 single-select, gives
                                    // {"name":"f1","value":["a","b"],"magnifier":[{"field":"f2","value":"c"}]}.
                                    for (int i = 0, count = fieldIds.size(); i < count; i++) {
                                        String key = fieldIds.get(i);
                                        if (!schemaMap.containsKey(key)) {
                                            continue;
                                        }

                                        // Inside the loop, schema and isMultiple refer to the
                                        // returned field. fieldId holds the outer selector's id,
                                        // read before the loop.
                                        Schema schema = schemaMap.get(key);
                                        if (schema == null) {
                                            continue;
                                        }

                                        boolean isMultiple = SchemaUtil.isDatasourceMultiple(schema);
                                        List<String> value = JsonUtil.jsonToList(fields.getString(key));
                                        if (fieldId.equals(key)) {
                                            json.put("name", key);
                                            if (isMultiple) {
                                                json.put("value", parseList(value));
                                            } else {
                                                json.put("value", value.size() > 0 ? value.get(0) : "");
                                            }
                                        } else {
                                            org.json.JSONObject magnifierJson = new org.json.JSONObject();
                                            magnifierJson.put("field", key);
                                            if (isMultiple) {
                                                magnifierJson.put("value", parseList(value));
                                            } else {
                                                magnifierJson.put("value", value.size() > 0 ? value.get(0) : "");
                                            }
                                            jsonArray.put(magnifierJson);
                                        }
                                    }
                                    json.put("magnifier", jsonArray);
                                    callBack.onCallback(json);
                                } else {
                                    ArrayList<FlowCustomClass.Option> list = data.getParcelableArrayListExtra("selected_data");

                                    org.json.JSONObject object = new org.json.JSONObject();
                                    // Single-select reply: name is the display text from
                                    // getShowValue and value is the raw option value. No selection
                                    // gives "" for both.
                                    if (!isMultiple) {
                                        if (list == null || list.size() == 0) {
                                            object.put("name", "");
                                            object.put("value", "");
                                        } else {
                                            String value = list.get(0).value;
                                            object.put("name", getShowValue(value));
                                            object.put("value", value);
                                        }
                                    } else {
                                        // Multi-select reply: name joins the display texts with
                                        // commas and value is an array of raw values. For example,
                                        // two options with display texts A and B give name "A,B".
                                        // An empty list gives name "" and an empty array.
                                        ArrayList<String> valueList = new ArrayList<>();
                                        if (list.isEmpty()) {
                                            object.put("name", "");
                                            object.put("value", parseList(valueList));
                                        } else {
                                            StringBuilder sb = new StringBuilder();
                                            for (FlowCustomClass.Option option : list) {
                                                valueList.add(option.value);
                                                sb.append(getShowValue(option.value));
                                                sb.append(",");
                                            }
                                            // drop the trailing separator
                                            object.put("name", sb.substring(0, sb.length() - 1));
                                            object.put("value", parseList(valueList));
                                        }
                                    }
                                    callBack.onCallback(object);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * The display text is the raw stored value passed through FieldUtil.removeDatasource.
     */
    private String getShowValue(String value) {
        return FieldUtil.removeDatasource(value);
    }

    /**
     * Builds Field objects from a JSON array of {schema, value} objects, parsing each schema
     * string with SchemaUtil. Any exception is printed, and the fields built so far are returned.
     * The result may therefore be empty or partial, but it is never null.
     */
    private ArrayList<Field> parseFieldList(String originInput) {
        ArrayList<Field> rst = new ArrayList<>();

        try {
            com.alibaba.fastjson.JSONArray array = JSON.parseArray(originInput);

            int len = array.size();
            for (int i = 0; i < len; i++) {
                JSONObject object = array.getJSONObject(i);
                Schema schema = SchemaUtil.parseSchema(object.getString("schema"));
                Field field = new Field();
                field.setSchema(schema);
                field.setValue(new Value());
                field.getValue().setValue(object.getString("value"));
                rst.add(field);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return rst;
    }

    /**
     * Copies the strings in order into an org.json array, the form in which multi-value replies
     * reach the page.
     */
    private JSONArray parseList(List<String> list) {
        JSONArray array = new JSONArray();
        for (String s : list) {
            array.put(s);
        }
        return array;
    }

    /**
     * Opens the attachment data-source page through ARouter with the schema and current field
     * value. An empty recordId is sent as "-1".
     */
    private void chooseDataSource(String spaceId, String appId, String recordId, Schema schema, String fieldValue) {
        if (TextUtils.isEmpty(recordId)) recordId = "-1";
        Postcard cardDetail = ARouter.getInstance().build("/coreflow/attach/datasource")
                .withString("entId", spaceId)
                .withString("appId", appId)
                .withParcelable("schema", schema)
                .withString("value", fieldValue)
                .withString("recordId", recordId);
        RxResult.in(((FragmentActivity) context)).start(cardDetail, info -> {
            handleChooseResult(info);
        });

    }

    /**
     * On RESULT_OK, the "chooseList" strings are sent to the page as a JSON array in their
     * returned order. Any other result code sends nothing.
     */
    private void handleChooseResult(RxResultInfo resultInfo) {
        if (resultInfo.getResultCode() == Activity.RESULT_OK) {
            Intent data = resultInfo.getData();
            ArrayList<String> list = data.getStringArrayListExtra("chooseList");

            JSONArray array = new JSONArray();
            for (String s : list) {
                array.put(s);
            }
            callBack.onCallback(array);
        }
    }
}
