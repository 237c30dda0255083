/*
 * Drives a form field whose value comes from a datasource or from a fixed option list, keeping the
 * field's stored value string and the selected-option lists in step. initWidgets must run first,
 * because it reads the schema's metadata mode, the relation field ids and whether the field takes
 * one or many values; every later method branches on isMultiple. Values are picked in
 * CommonDataActivity or DataSourceActivity, whose result comes back through handleSelectResult, or
 * are filled from the server by loadRelationData and loadDatasourceData. Each path stores a plain
 * value string for single select or a JSON array string for multiple select, then calls
 * refreshView. bindDisplayText turns stored values into display text, where text before a "#@"
 * marker can become a clickable trace link.
 */
package com.altano.coreflow.workflow.core.provider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.cache.DatasourceCache;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.NameProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.util.FieldOptionUtil;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.workflow.CommonDataActivity;
import com.altano.coreflow.workflow.DataSourceActivity;
import com.altano.coreflow.workflow.TextUIEdtActivity;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.altano.coreflow.workflow.model.RelationSearchField;
import com.galveza.component.datepicker.datalistbottomsheet.DataListDialog;
import com.galveza.flowbase.api.util.CoreFlowServiceUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.SchemaUtil;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatasourceFieldProvider extends AbstractFieldProvider {
    /**
     * Filled by bindDisplayText in multiple mode with each value parsed from the stored JSON
     * array, and handed to DataListDialog by showDataListDialog.
     */
    public List<String> selectedValues = new ArrayList<>();

    /**
     * The three relation id lists are copied from the schema in initWidgets; handleSelectResult
     * passes relationControlFields to FlowCache together with the other field ids a selector
     * returns.
     */
    public List<String> relationControlFields = new ArrayList<>();
    public List<String> relationMapFields = new ArrayList<>();
    public List<String> relationSearchFields = new ArrayList<>();

    /**
     * Full choice list: loadAllOptions fills it from the metadata, loadRelationData clears it,
     * openSelector sends it as all_data_source, and syncSelectionFromValue matches values against
     * it.
     */
    public ArrayList<FlowCustomClass.Option> allOptions = new ArrayList<>();
    /**
     * selectedOptions is used when isMultiple is false and multiSelectedOptions when it is true;
     * openSelector and openDatasourceActivity send whichever list matches the mode.
     */
    public ArrayList<FlowCustomClass.Option> selectedOptions = new ArrayList<>();
    public ArrayList<FlowCustomClass.Option> multiSelectedOptions = new ArrayList<>();

    /**
     * Replaced by the list given to loadRelationData; openDatasourceActivity sends each entry's
     * schema and value to DataSourceActivity.
     */
    public List<Field> controlFields = new ArrayList<>();

    public MetaDataMode metaDataMode;
    public boolean isMultiple;


    public boolean isDatasource = false;


    @Override
    public void initWidgets(Activity activity) {
        int distance = DensityUtil.dip2px(activity, 5);

        metaDataMode = SchemaUtil.getMetaDataModel(field.getSchema());

        relationMapFields.addAll(SchemaUtil.getRelationMapFields(field.getSchema()));
        relationControlFields.addAll(SchemaUtil.getRelationControlFields(field.getSchema()));
        relationSearchFields.addAll(SchemaUtil.getRelationSearchFields(field.getSchema()));
        isDatasource = SchemaUtil.isDatasource(field.getSchema());
        // A non-empty call type decides on its own: any call type other than "radio" makes the
        // field multiple. Without one, only a schema type of "multiple" sets the flag; otherwise
        // isMultiple keeps its default of false.
        if (!TextUtils.isEmpty(metaDataMode.getCallType())) {
            isMultiple = !metaDataMode.getCallType().equals("radio");
        } else {
            if ("multiple".equals(field.getSchema().getType())) {
                isMultiple = true;
            }
        }


    }

    @Override
    public void bindReadView(Activity activity, LinearLayout containerReadOnly, Field field) {
        // Nothing is added to containerReadOnly here; the only effect is on the field's
        // relation-request flag.
        field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field.status);
        //根据字段状态,决定是否发送关联字段的请求
    }

    /**
     * Accepts a selector result in two shapes: a "fields" extra holding a JSON object keyed by
     * schema id, or a "selected_data" parcelable list of options. The flag is set to true first
     * and turned off only when "fields" is present, so a plain selection still lets relation
     * requests go out.
     */
    public void handleSelectResult(Intent data) {
        field.isNeedSendRelationRequest = true;
        if (data.hasExtra("fields")) {
            field.isNeedSendRelationRequest = false;
        }
        //返回了字段数据时
        if (data.hasExtra("fields")) {
            // Example: {"own":["v1","v2"],"other":"x"}, where "own" is this field's schema id.
            // Single select keeps v1, and multiple select stores ["v1","v2"]. Only "other" is left
            // for the cache and the listener. Option labels come from FieldUtil.removeDatasource
            // applied to each value.
            JSONObject jsonObject = JSON.parseObject(data.getStringExtra("fields"));

            List<String> list = new ArrayList<>(jsonObject.keySet());
            //返回的字段中可能包含当前字段
            String schemaId = field.getSchema().getId();
            if (jsonObject.containsKey(schemaId)) {
                List<String> value = JsonUtil.jsonToList(jsonObject.getString(schemaId));
                ArrayList<FlowCustomClass.Option> options = new ArrayList<>();
                for (String temp : value) {
                    options.add(new FlowCustomClass.Option(temp, FieldUtil.removeDatasource(temp)));
                }
                // For single-select only the first returned value is kept. An empty array here
                // clears the value.
                if (!isMultiple && options.isEmpty()) {
                    selectedOptions.clear();
                    field.getValue().setValue("");
                } else if (!isMultiple) {
                    String value1 = options.get(0).value;
                    field.getValue().setValue(value1);
                    selectedOptions.clear();
                    selectedOptions.add(options.get(0));
                } else {
                    multiSelectedOptions.clear();
                    multiSelectedOptions.addAll(options);
                    field.getValue().setValue(buildSelectedValuesJson());
                }
            }

            // This field's own entry is dropped from both the object and the id list, so FlowCache
            // and clickListener.onResult only receive the other fields.
            jsonObject.remove(schemaId);
            list.remove(schemaId);
            FlowCache.getInstance().addClearControlFields(relationControlFields, list);

            refreshView();

            // The listener runs after refreshView, so this field is already redrawn when the other
            // fields are handed on; the return then skips the "selected_data" path.
            clickListener.onResult(jsonObject);
            return;
        }

        // Plain selection path: the options picked in the selector, in the order the selector
        // returned them.
        ArrayList<FlowCustomClass.Option> list = data.getParcelableArrayListExtra("selected_data");

        if (!isMultiple) {
            if (list == null || list.size() == 0) {
                selectedOptions.clear();
                field.getValue().setValue("");
                //单选的时候空白选项代表去除,可以回传为空

            } else {
                FlowCustomClass.Option o = list.get(0);
                field.getValue().setValue(o.value);
                selectedOptions.clear();
                selectedOptions.add(o);

            }
        } else {
            // The returned list replaces the previous selection in full; for example, two picked
            // options a and b store ["a","b"].
            multiSelectedOptions.clear();
            multiSelectedOptions.addAll(list);
            field.getValue().setValue(buildSelectedValuesJson());
            //如果是清空,这里字段赋值为[]
        }

        refreshView();

    }

    /**
     * Null, empty or the literal text "null" shows as empty. In multiple mode the text must be a
     * JSON array of strings. Each item passes through buildDisplayText, and the items are joined
     * with " , ", so ["a","b"] shows "a , b". selectedValues is rebuilt on every call.
     */
    public void bindDisplayText(TextView textView, final String mText) {
        final String text = TextUtils.isEmpty(mText) || mText.equals("null") ? "" : mText;
        if (isMultiple) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            selectedValues.clear();

            // If the value is not a JSON array, the exception is logged and the text view shows
            // what was built so far. selectedValues keeps only the values read before the error.
            try {
                List<String> values = JSON.parseArray(text, String.class);
                int length = values.size();
                for (int i = 0; i < length; i++) {
                    String value = values.get(i);
                    selectedValues.add(value);
                    stringBuilder.append(buildDisplayText(value));
                    if (i != length - 1) {
                        stringBuilder.append(" , ");
                    }
                }
                textView.setText(stringBuilder);
            } catch (Exception e) {
                e.printStackTrace();
                textView.setText(stringBuilder);
            }

        } else {
            CharSequence charSequence = buildDisplayText(text);
            textView.setText(charSequence);
        }

        // Set in both modes, so links built by buildDisplayText can be tapped whichever mode is
        // active.
        textView.setOnTouchListener(new ClickableSpanTouchListener(this));
    }


    /**
     * Does nothing unless expandIcon is visible; tapping an entry in the dialog calls
     * traceDatasource with that entry's value.
     */
    public void showDataListDialog() {
        if (expandIcon.isShown()) {
            new DataListDialog(activity).show(field.getSchema().getTitle(), selectedValues, this::traceDatasource);
        }
    }

    /**
     * Shows the whole stored value in TextUIEdtActivity with isEdit false, and only while
     * expandIcon is visible; the keyboard is hidden first.
     */
    public void openTextEditor() {
        hideKeyboard();
        if (expandIcon.isShown()) {
            String entId = ((LabelProvider) activity).getLabel();
            Intent intent1 = new Intent(activity, TextUIEdtActivity.class);
            intent1.putExtra("entId", entId);
            intent1.putExtra("title", field.getFormTitle());
            intent1.putExtra("content", field.getValue().getValue());
            intent1.putExtra("isEdit", false);
            activity.startActivity(intent1);



        }
    }

    /**
     * The activity must implement LabelProvider, or the cast throws ClassCastException. Only a
     * failure gives feedback, as a short toast of the error message.
     */
    private void traceDatasource(int position, String value) {
        String entId = ((LabelProvider) activity).getLabel();
        CoreFlowServiceUtil.getDataSourceService().datasourceTrace(entId, value).subscribe(new AyResponseCallback<Boolean>() {
            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showShortToast(e.message);
            }
        });
    }

    public final CharSequence buildDisplayText(String mText) {
        if (mText.contains("#@")) {
            boolean traceable = SchemaUtil.enableTraceability(metaDataMode);
            int sub = mText.indexOf("#@");
            if (traceable) {
                String text = mText.substring(0, sub);
                text = ("[]".equals(text)) ? "" : text;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
                final String traceValue = mText;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String entId = ((LabelProvider) activity).getLabel();
                        CoreFlowServiceUtil.getDataSourceService().datasourceTrace(entId, traceValue).subscribe(new AyResponseCallback<Boolean>() {
                            @Override
                            public void onFail(ApiException e) {
                                ToastUtil.getInstance().showShortToast(e.message);
                            }
                        });
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Drawn in the traceLink colour and underlined, with any shadow cleared.
                        ds.setColor(activity.getResources().getColor(ColorIds.traceLink));
                        ds.setUnderlineText(true);
                        ds.clearShadowLayer();
                    }
                }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            } else {
                mText = mText.substring(0, sub);
            }
        }
        return mText;
    }

    public void bindValueText(TextView textView) {
        bindDisplayText(textView, field.getValue().getValue());
    }

    /**
     * Requests options for this field from its control fields and the activity's display fields.
     * Headers from a ParamProvider activity supply type, recordId and appId; without them an empty
     * map is used, so all three are null. The response array is read by position: index 1 holds
     * the option list and index 2 a boolean flag.
     */
    public void loadRelationData(List<Field> controls, boolean isMatchError) {
        this.controlFields = controls;
        this.allOptions.clear();

        Map<String, String> headers = null;
        if (activity instanceof ParamProvider) {
            headers = ((ParamProvider) activity).getHeaders();
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        String type = headers.get("type");
        String recordId = headers.get("recordId");
        String wfId = headers.get("appId");

        ArrayList<Field> fields = new ArrayList<>();
        if (activity instanceof FieldListProvider) {
            fields.addAll(((FieldListProvider) activity).getDisplayFields());
        }
        InfoViewHelper.fetchDatasource(((LabelProvider) activity).getLabel(), field.getSchema(), controls, fields, 5, 0, "", type, recordId, wfId, new AyResponseCallback<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                // When FieldUtil says relation requests apply, the server's options replace the
                // selection only if the flag at index 2 is true. Single select keeps a value only
                // when exactly one option came back: two matches empty the value while
                // selectedOptions still holds both.
                boolean isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field);

                boolean res = (boolean) data[2];

                if (isNeedSendRelationRequest) {
                    field.isNeedSendRelationRequest = true;
                    List<FlowCustomClass.Option> selectList = (List<FlowCustomClass.Option>) data[1];
                    if (res) {
                        selectedOptions.clear();
                        multiSelectedOptions.clear();
                        if (!isMultiple) {
                            selectedOptions.addAll(selectList);
                            //单选
                            if (selectList.size() != 1) {
                                field.getValue().setValue("");
                            } else {
                                field.getValue().setValue(selectedOptions.get(0).value);
                            }

                        } else {
                            multiSelectedOptions.addAll(selectList);
                            field.getValue().setValue(buildSelectedValuesJson());
                        }
                        refreshView();
                    }


                } else {
                    // Otherwise the result is applied only after a match error, and only if
                    // FlowCache lists this field among the fields to clear. Then a single returned
                    // option is taken, and zero or several options empty the value. Without a
                    // match error, the selections are rebuilt from the current value.
                    if (isMatchError) {
                        List<String> cacheClearControlsFieldIds = FlowCache.getInstance().getClearControlFields();
                        if (cacheClearControlsFieldIds != null && cacheClearControlsFieldIds.size() > 0 && cacheClearControlsFieldIds.contains(field.getSchema().getId())) {
                            field.isNeedSendRelationRequest = true;
                            selectedOptions.clear();
                            multiSelectedOptions.clear();
                            List<FlowCustomClass.Option> selectList = (List<FlowCustomClass.Option>) data[1];

                            boolean isEffectCurrentValues = (boolean) data[2];
                            if (selectList != null && selectList.size() > 0) {
                                if (selectList.size() == 1) {
                                    if (!isMultiple) {
                                        selectedOptions.addAll(selectList);
                                        field.getValue().setValue(selectedOptions.get(0).value);
                                    } else {
                                        multiSelectedOptions.addAll(selectList);
                                        field.getValue().setValue(buildSelectedValuesJson());
                                    }
                                } else {
                                    field.getValue().setValue("");
                                }
                            } else {
                                field.getValue().setValue("");

                            }
                            refreshView();
                        }
                    } else {
                        syncSelectedOptions();
                        refreshView();
                    }
                }


            }

            // Any failure drops both selections and empties the value before redrawing.
            @Override
            public void onFail(ApiException e) {
                selectedOptions.clear();
                multiSelectedOptions.clear();
                field.getValue().setValue("");
                refreshView();
            }
        });
    }

    /**
     * Same kind of request as loadRelationData, but keyed by the schema's belongs and id with no
     * control fields, and delivered on the Android main thread. A success changes nothing unless
     * FieldUtil says relation requests apply and the flag at index 2 is true.
     */
    public void loadDatasourceData() {
        Map<String, String> map = null;

        if (activity instanceof ParamProvider) {
            map = ((ParamProvider) activity).getHeaders();
        }
        if (map == null) {
            map = new HashMap<>();
        }

        ArrayList<Field> fields = new ArrayList<>();
        if (activity instanceof FieldListProvider) {
            fields.addAll(((FieldListProvider) activity).getDisplayFields());
        }
        String entId = ((LabelProvider) activity).getLabel();
        Schema schema = field.getSchema();
        // The response is observed on the scheduler supplied by AndroidSchedulers.mainThread() before the callback
        // runs, because the callback updates views.
        InfoViewHelper.requestDatasource(entId, schema.getBelongs(), schema.getId(), null, fields, 5, 0, "", map.get("type"), map.get("recordId"), map.get("appId"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<Object[]>() {
                    @Override
                    public void onSuccess(Object[] data) {
                        boolean isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field);
                        if (isNeedSendRelationRequest) {
                            field.isNeedSendRelationRequest = true;
                            List<FlowCustomClass.Option> selectList = (List<FlowCustomClass.Option>) data[1];
                            boolean isEffectCurrentValues = (boolean) data[2];
                            if (isEffectCurrentValues) {
                                selectedOptions.clear();
                                multiSelectedOptions.clear();
                                if (!isMultiple) {
                                    selectedOptions.addAll(selectList);
                                    // Single select takes a value only from exactly one returned
                                    // option; zero or several store an empty string.
                                    if (selectedOptions.size() == 1) {
                                        field.getValue().setValue(selectedOptions.get(0).value);
                                    } else {
                                        field.getValue().setValue("");
                                    }
                                } else {
                                    multiSelectedOptions.addAll(selectList);
                                    field.getValue().setValue(buildSelectedValuesJson());
                                }
                                refreshView();
                            }

                        }

                    }

                    @Override
                    public void onFail(ApiException e) {
                        selectedOptions.clear();
                        multiSelectedOptions.clear();
                        field.getValue().setValue("");
                        refreshView();
                    }
                });

    }

    /**
     * Rebuilds the multiple selection from the stored value string, so the options reflect
     * whatever value was last written to the field.
     */
    public final void syncMultiSelectedOptions() {
        multiSelectedOptions.clear();
        String value = field.getValue().getValue();
        List<FlowCustomClass.Option> optionList = FieldOptionUtil.getOptionByDatasourceFieldValue(field.getSchema(),value);
        multiSelectedOptions.addAll(optionList);
    }

    public final void syncSingleSelectedOptions() {
        selectedOptions.clear();
        String value = field.getValue().getValue();
        List<FlowCustomClass.Option> optionList =FieldOptionUtil.getOptionByDatasourceFieldValue(field.getSchema(),value);
        selectedOptions.addAll(optionList);
    }

    /**
     * Picks the rebuild that matches the mode, leaving the other mode's list untouched.
     */
    public void syncSelectedOptions() {

        if (isMultiple) {
            syncMultiSelectedOptions();
        } else {
            syncSingleSelectedOptions();
        }
    }

    /**
     * Opens CommonDataActivity with the current selection and allOptions. The result reaches
     * handleSelectResult only with RESULT_OK and non-null data, so cancelling leaves the value and
     * the selections unchanged.
     */
    public void openSelector() {
        Intent intent = new Intent(activity, CommonDataActivity.class);
        intent.putExtra("isMult", isMultiple);
        ArrayList<FlowCustomClass.Option> options = isMultiple ? multiSelectedOptions : selectedOptions;
        intent.putParcelableArrayListExtra("selected_data_source", options);
        intent.putParcelableArrayListExtra("all_data_source", allOptions);

        RxResult.in(activity).start(intent, new RxResultCallback() {
            @Override
            public void onResult(RxResultInfo rxResultInfo) {
                if (rxResultInfo.getResultCode() == Activity.RESULT_OK && rxResultInfo.getData() != null) {
                    handleSelectResult(rxResultInfo.getData());
                }
            }
        });
    }


    public void openDatasourceActivity() {
        String entId = ((LabelProvider) activity).getLabel();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fieldSchema", field.getSchema());
        jsonObject.put("fieldValue", field.getValue().getValue());
        jsonObject.put("showMagnifier", true);

        JSONArray controlFieldArray = new JSONArray();
        for (int i = 0; i < controlFields.size(); i++) {
            JSONObject temp = new JSONObject();
            // Inside this loop the local field shadows the provider's field; after the loop, field
            // again refers to the field being edited.
            Field field = controlFields.get(i);
            temp.put("schema", field.getSchema());
            temp.put("value", field.getValue().getValue());
            controlFieldArray.add(temp);
        }
        jsonObject.put("controlFields", controlFieldArray);

        ArrayList<Field> tmpAllFields = new ArrayList<>();
        if (activity instanceof FieldListProvider) {
            tmpAllFields.addAll(((FieldListProvider) activity).getDisplayFields());
        }

        JSONArray allFieldArray = new JSONArray();
        for (int i = 0; i < tmpAllFields.size(); i++) {
            JSONObject temp = new JSONObject();
            Field field = tmpAllFields.get(i);
            temp.put("schema", field.getSchema());
            temp.put("value", field.getValue().getValue());
            allFieldArray.add(temp);
        }
        jsonObject.put("allField", allFieldArray);

        Intent intent1 = new Intent(activity, DataSourceActivity.class);
        intent1.putExtra("entId", entId);
        intent1.putExtra("title", field.getFormTitle());
        intent1.putExtra("schema", field.getSchema());
        intent1.putExtra("isMult", isMultiple);
        // controlFields must be an ArrayList here for the cast to succeed; the default list is
        // one.
        intent1.putParcelableArrayListExtra("controlFields", (ArrayList<Field>) controlFields);
        intent1.putParcelableArrayListExtra("selectedList", isMultiple ? multiSelectedOptions : selectedOptions);

        ArrayList<Field> fields = new ArrayList<>();
        if (activity instanceof FieldListProvider) {
            fields.addAll(((FieldListProvider) activity).getDisplayFields());
        }
        // The display fields reach DataSourceActivity through DatasourceCache, which is filled
        // before the activity starts.
        DatasourceCache.get().setFieldList(fields);

        // Editing is offered only when the metadata's canEdit is exactly "1"; otherwise the extra
        // is left out.
        if (!TextUtils.isEmpty(metaDataMode.getCanEdit())) {
            if ("1".equals(metaDataMode.getCanEdit())) {
                intent1.putExtra("canEdit", true);
            }
        }

        // Magnifier search is added only when the field allows it and its schema lists at least
        // one relation search field.
        if (field.showMagnifier) {
            List<RelationSearchField> relationSearchFields = JsonUtil.jsonToList(field.getSchema().getRelationSearchFields(), RelationSearchField.class);
            if (!relationSearchFields.isEmpty()) {
                intent1.putExtra("showMagnifier", true);
                intent1.putParcelableArrayListExtra("magnifierField", new ArrayList<>(relationSearchFields));
            }
        }
        if (activity instanceof ParamProvider) {
            Map<String, String> map = ((ParamProvider) activity).getHeaders();
            intent1.putExtra("datasourceMap", (Serializable) map);
        }
        if (activity instanceof NameProvider) {
            String wfId = ((NameProvider) activity).getName();
            intent1.putExtra("appId", wfId);
        }

        // Same result handling as openSelector: only RESULT_OK with data changes anything.
        RxResult.in(activity).start(intent1, new RxResultCallback() {
            @Override
            public void onResult(RxResultInfo rxResultInfo) {
                if (rxResultInfo.getResultCode() == Activity.RESULT_OK && rxResultInfo.getData() != null) {
                    handleSelectResult(rxResultInfo.getData());
                }
            }
        });
    }


    public void refreshView() {
        throw null;
    }

    /**
     * Each entry of the metadata's "options" array becomes an option whose value and label are the
     * same string. Any error, such as metadata that is not a JSON object, is printed and leaves
     * allOptions holding whatever was added before it.
     */
    public void loadAllOptions() {
        try {
            allOptions.clear();
            JSONObject metaDataObject = JSON.parseObject(field.getSchema().getMetadata());
            JSONArray options = metaDataObject.getJSONArray("options");
            if (options == null || options.size() == 0) {
                return;
            }
            int length = options.size();
            for (int i = 0; i < length; i++) {
                FlowCustomClass.Option option = new FlowCustomClass.Option(options.getString(i), options.getString(i));
                allOptions.add(option);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the stored value against allOptions, so loadAllOptions must fill that list first.
     * Single select takes the first option whose value equals the text. For multiple select, the
     * string returned by filterArr is split on commas. With parts "c,a" and allOptions a, b, c,
     * the selection becomes a then c, following allOptions order.
     */
    public void syncSelectionFromValue() {
        String text = field.getValue().getValue();
        if (!isMultiple) {
            selectedOptions.clear();
            if (!TextUtils.isEmpty(text)) {
                for (FlowCustomClass.Option option : allOptions) {
                    if (text.equals(option.value)) {
                        selectedOptions.add(option);
                        break;
                    }
                }
            }

        } else {
            multiSelectedOptions.clear();
            String selectStrs = PrimaryKeyUtils.filterArr(text);

            String[] selects = selectStrs.split(",");
            if (selects != null && selects.length > 0) {
                for (FlowCustomClass.Option option : allOptions) {
                    for (String select : selects) {
                        if (select.equals(option.value)) {
                            multiSelectedOptions.add(option);
                        }
                    }
                }
            }

        }
    }

    /**
     * Serializes only the option values: options a and b give ["a","b"], and an empty selection
     * gives [].
     */
    public String buildSelectedValuesJson() {
        List<String> values = new ArrayList<>(multiSelectedOptions.size());
        for (FlowCustomClass.Option option : multiSelectedOptions) {
            values.add(option.value);
        }
        return JSON.toJSONString(values);
    }
}
