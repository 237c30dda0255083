/*
 * Number input field that works in two modes: a plain numeric edit box, or a datasource-backed
 * value that is shown read-only and chosen through a picker when the inherited isDatasource is
 * set. Typed edits flow from textWatcher into the field value. refreshView then clears dependent
 * fields, updates relation and display state through the handler, and asks for expression
 * recalculation. Losing focus and closing the keyboard post the calculate event. Values arriving
 * from other fields, external JSON or relation changes enter through onConditionMatched,
 * fillFromJson, onTextChanged and onRelationChanged, while refreshEditState recomputes read-only,
 * visibility and required-arrow state from the NumberMode metadata.
 */
package com.altano.coreflow.workflow.core.provider;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.utils.ViewUtil;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.listener.FieldFocusListener;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.altano.coreflow.workflow.core.utils.DefValueUtil;
import com.altano.coreflow.workflow.core.utils.FormFieldUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.NumberMode;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class NumberFieldProvider extends DatasourceFieldProvider implements FieldFocusListener {
    public WREditText editText;
    /**
     * Decoded from schema metadata in initWidgets, or replaced by an empty NumberMode when absent,
     * so later metadata checks need no null test.
     */
    public NumberMode numberMode;

    @Override
    public void initWidgets(Activity activity) {
        super.initWidgets(activity);
        // Taps routed by fieldClickHandler land in this class's onFieldFocus and onFieldBlur.
        valueListener = this;

        numberMode = SchemaUtil.getMetaDataModel(field.getSchema(), NumberMode.class);
        if (numberMode == null) {
            //防止空指针
            numberMode = new NumberMode();
        }

        // Inflated into inputLayout, which inflate returns, so editText is found inside it; both
        // bind methods rely on editText existing after this.
        View editView = View.inflate(activity, LayoutIds.field_number_edit, inputLayout);
        editText = editView.findViewById(ViewIds.field_edit_text);
        editText.setWrHint(activity.getString(StringIds.number_input_hint));
        // Defaults apply only to editable, non-datasource fields with a value object and a
        // configured default. An empty value is filled in, and in every such case dependents are
        // refreshed and the calculate event is posted.
        if (!isDatasource && editable && numberMode.getDefaultX() != null && field.getValue() != null) {
            // 如果编辑了而且有默认值编辑
            if (TextUtils.isEmpty(field.getValue().getValue())) {
                //设置默认值
                field.getValue().setValue(DefValueUtil.getDefaultValueForNumber(numberMode.getDefaultX(), field));
            }
            refreshView();
            sendCalculateEvent(field);
        }
    }

    @Override
    public void onConditionMatched(Field self) {
        // self is the field whose value changed; its schema id is compared against this field's
        // rules.
        String key = self.getSchema().getId();
        // A display rule that refers to the changed field triggers a new display and edit-state
        // check.
        if (ConditionUtil.matchRule(numberMode, key)) {
            //更新是否可显示
            checkDisplay();
        }
        //默认值来自别的字段的值
        if (field.getValue() != null && FormFieldUtil.matchField(numberMode.getDefaultX(), key)) {
            // When this field's default comes from the changed field, its filtered value is copied
            // over and the method returns before the range check.
            field.getValue().setValue(PrimaryKeyUtils.valueFilter(self.getValue().getValue()));

            refreshText();
            return;
        }

        // Range rules naming the changed field are checked last, and only when the default-value
        // branch did not return.
        FormFieldUtil.matchRangeForNum(numberMode.getRange(), key);
    }

    @Override
    public void onReset() {

        // After a read-only bind, dependent relation fields are notified with this field's value.
        if (relationControlFields != null && relationControlFields.size() > 0) {
            relationListener.onValuesChanged(field, relationControlFields);
        }
    }

    @Override
    public void refreshView() {
        // Dependents are cleared and re-evaluated before expressions recompute; datasource fields
        // then redraw their display text.
        clearRelatedFields();
        refreshExpression();

        if (isDatasource) {
            //更新显示内容
            refreshText();
        }

    }

    public final void clearRelatedFields() {

        // Requires parentListener; the parent is told before any dependent field is cleared.
        parentListener.onFieldChanged(field);

        // 如果有依赖此控件的关联选项控件，需要清空所有数据
        if (relationControlFields != null && relationControlFields.size() > 0) {
            // A field that sends relation requests clears only its own dependents; otherwise every
            // field in the cache's clear-control list is cleared. Cache keys join field id and
            // table id, e.g. f3 and t1 give f3_t1, and absent fields or value objects are skipped.
            if (field.isNeedSendRelationRequest) {
                for (String key : relationControlFields) {
                    com.galveza.flowbase.model.field.Field f2 = FlowCache.getInstance().getField(key + "_" + field.table_id);
                    if (f2 != null && f2.getValue() != null) {
                        f2.getValue().setValue("");
                    }
                }
            } else {
                List<String> allClearControlFields = FlowCache.getInstance().getClearControlFields();
                if (allClearControlFields != null && allClearControlFields.size() > 0) {
                    for (String key : allClearControlFields) {
                        com.galveza.flowbase.model.field.Field f2 = FlowCache.getInstance().getField(key + "_" + field.table_id);
                        if (f2 != null && f2.getValue() != null) {
                            f2.getValue().setValue("");
                        }
                    }
                }
            }
            // Dependents are notified after clearing, with the same key list.
            relationListener.onValuesChanged(field, relationControlFields);
        }

        // Next-step relations and display or required rules each go through the relation handler;
        // updateFieldState runs twice when both rule lists are present.
        if (provider != null && field.isNextStepRelation) {
            // 动态环节关联必填，显隐，人员限制
            provider.relateNextStep(field, null);
        }
        if (provider != null && field.display != null && field.display.size() > 0) {
            //设置控件的显示和隐藏
            provider.updateFieldState(field, null);
        }
        if (provider != null && field.required != null && field.required.size() > 0) {
            provider.updateFieldState(field, null);
        }
    }

    public final void refreshText() {
        if (editText != null) {
            String value = FieldUtil.getFieldValue(field);
            // Datasource and read-only fields show the schema's display form of the value;
            // editable plain fields show the stored value, which the user edits directly.
            if (isDatasource || !editable) {
                editText.setWrText(FieldValueUtil.getShowValue(field.getSchema(), value));
            } else {
                //因为是编辑，所以显示存储值
                editText.setWrText(value);
            }
        }
    }


    @Override
    public void bindReadView(Activity activity, LinearLayout inputLayout, Field field) {
        super.bindReadView(activity, inputLayout, field);
        // Taps on the read view go to fieldClickHandler, which for a read-only field calls
        // onFieldFocus.
        editText.setReadClickListener(fieldClickHandler);
        editText.setOnlyRead(true);
        editText.setWrHint("");

        // Datasource values bind through the inherited bindValueText and plain values through
        // refreshText; colours and the line check follow once the text is set.
        if (isDatasource) {
            bindValueText(editText.getReadTv());
        } else {
            refreshText();
        }
        applyColorValue(editText);
        ((ReadMoreController) interaction).checkLines(editText);
    }

    @Override
    public void bindEditView(Activity activity, LinearLayout inputLayout, Field field) {
        editText.setReadClickListener(fieldClickHandler);

        // Datasource mode: the value is shown read-only and the relation-request flag is
        // recomputed from the field.
        if (isDatasource) {
            editText.setOnlyRead(true);
            ((ReadMoreController) interaction).setReadMode(editText, isMultiple);

            field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field);
            //判断是否进行计算属性的计算
            if (relationMapFields.isEmpty()) {
                if (!FieldUtil.isNeedSendRelationRequest(field)) {
                    syncSelectedOptions();

                    refreshText();

                    if (!TextUtils.isEmpty(FieldUtil.getFieldValue(field)) && !relationControlFields.isEmpty()) {

                        //进行关联数据的加载
                        relationListener.onValuesChanged(field, relationControlFields);
                    }

                } else {
                    syncSelectedOptions();

                    refreshText();

                    loadDatasourceData();
                }
            } else {
                // With relation map fields, the single-select state is synced and refreshView
                // clears dependents and redraws.
                syncSingleSelectedOptions();
                refreshView();
            }

        } else {

            // Plain mode: a one-line box accepting signed decimal numbers. The text is set before
            // the watcher is attached, so the initial fill does not write back into the field.
            editText.setOnlyRead(false);
            editText.setWrMaxLines(1);
            editText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
            editText.getWriteEdt().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setWrHint(activity.getString(StringIds.number_input_hint));

            ViewUtil.setEditCursorDrawable(editText.getWriteEdt(), DrawableIds.edit_cursor);

            refreshText();
            editText.getWriteEdt().addTextChangedListener(textWatcher);

            editText.getWriteEdt().setOnFocusChangeListener(focusChangeListener);

            // A form status of 1 with an existing value runs refreshView once, so dependents match
            // the loaded value.
            if (1 == formInfo.getStatus()) {
                if (!TextUtils.isEmpty(FieldUtil.getFieldValue(field))) {
                    refreshView();
                }
            }

            // Closing the soft keyboard posts the calculate event, as losing focus does.
            KeyboardVisibilityEvent.setEventListener(activity, new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    if (!isOpen) {
                        sendCalculateEvent(field);
                    }
                }
            });
        }
    }

    @Override
    public void onFieldFocus(Field field) {
        // Reached from fieldClickHandler when the field is not editable, and hands off to
        // openTextEditor.
        editText.getReadTv();
        openTextEditor();
    }

    @Override
    public void onFieldBlur(Field field) {
        // Reached for editable taps. Only datasource fields whose metadata allows modifying open
        // the picker, and only after the keyboard is closed and the isChange check for this table
        // passes.
        if (!isDatasource) {
            return;
        }
        if (!MetaDataDecodeUtil.isDatasourceModify(numberMode)) {
            return;
        }

        hideKeyboard();

        if (MetaDataDecodeUtil.isChange(numberMode, field.table_id)) {
            openDatasourceActivity();
        }
    }

    @Override
    public void refreshEditState() {

        // This local flag shadows the provider's editable field and only decides the required
        // arrow below; the provider's own editable state is not changed.
        boolean editable = false; //是否可编辑
        // Not changeable for this table: the expand arrow is hidden and the box becomes plain
        // read-only text without a hint.
        if (!MetaDataDecodeUtil.isChange(numberMode, field.table_id)) {

            ((ReadMoreController) interaction).setExpandVisible(false);

            if (editText != null) {
                editText.setOnlyRead(true);
                editText.setEnableClick(false);
                editText.setWrHint("");
                refreshText();
            }
        } else {
            editable = true;
            // Changeable: datasource fields show the expand arrow only when modifying is allowed,
            // and plain fields never show it.
            if (isDatasource) {
                if (MetaDataDecodeUtil.isDatasourceModify(numberMode)) {
                    ((ReadMoreController) interaction).setExpandVisible(true);
                } else {
                    ((ReadMoreController) interaction).setExpandVisible(false);
                }
            } else {
                ((ReadMoreController) interaction).setExpandVisible(false);   //只有选择操作时才显示编辑
            }

            if (editText != null) {
                editText.setOnlyRead(isDatasource);
                editText.setEnableClick(true);
                editText.setWrHint(isDatasource ? "" : editText.getContext().getString(StringIds.number_input_hint));
                if (editText.onlyRead) {
                    refreshText();
                } else {
                    // The watcher is removed while refreshText sets the text, so the refresh does
                    // not fire afterTextChanged, rewrite the value and run refreshView again.
                    editText.getWriteEdt().removeTextChangedListener(textWatcher);
                    refreshText();
                    editText.getWriteEdt().addTextChangedListener(textWatcher);
                    editText.getWriteEdt().setOnFocusChangeListener(focusChangeListener);
                }
            }
        }

        // isDisplayable returning 0 hides the field and any other value shows it. The required
        // arrow appears only when the schema marks the field required, the metadata returns 1 for
        // this table and the field is changeable.
        if (MetaDataDecodeUtil.isDisplayable(numberMode, field.table_id) == 0) {
            setDisplay(false);
        } else {
            setDisplay(true);
            //只有可编辑可必填的时候，才显示必填状态
            if (required != 0 && MetaDataDecodeUtil.isRequired(numberMode, field.table_id) == 1) {
                if (editable) {
                    ((ReadMoreController) interaction).setArrowIcon(true);
                } else {
                    ((ReadMoreController) interaction).setArrowIcon(false);
                }
            } else {
                ((ReadMoreController) interaction).setArrowIcon(false);
            }
        }

    }

    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Leaving the box posts the calculate event for the current value.
            if (!hasFocus) {
                sendCalculateEvent(field);
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Normalises the typed number before storing it: 007.5 becomes 7.5, .5 becomes 0.5, 5.
            // becomes 5.0, and 0.5 becomes .5 then 0.5 again. A lone 0 is kept while 00 becomes
            // empty, and the box keeps the text as typed.
            String text = s.toString().trim();
            if (!TextUtils.isEmpty(text) && !"0".equals(text)) {
                if (text.startsWith("0")) {
                    text = text.replaceFirst("^0*", "");
                }
                if (text.startsWith(".")) {
                    text = "0" + text;
                }
                if (text.endsWith(".")) {
                    text = text + "0";
                }
            }
            // Every change, including a cleared box, is written to the field and then propagated
            // through refreshView.
            field.getValue().setValue(text);

            refreshView();
        }
    };


    @Override
    public void fillFromJson(JSONObject jsonObject) {
        // External JSON suppresses the relation request; only the first entry is used, and an
        // empty list clears the value.
        if (jsonObject.containsKey(field.getSchema().getId())) {
            // An id absent from the JSON leaves the field untouched; otherwise refreshView runs
            // even when the list clears the value.
            field.isNeedSendRelationRequest = false;
            // 外部传过来的json里面的值放到新的集合里面进行存储
            List<FlowCustomClass.Option> temp = new ArrayList<>();
            List<String> list = JsonUtil.jsonToList(jsonObject.getString(field.getSchema().getId()));

            for (String s : list) {
                temp.add(new FlowCustomClass.Option(s, FieldUtil.removeDatasource(s)));
            }
            selectedOptions.clear();
            // 这里是单选，故只取第一个
            if (!temp.isEmpty()) {
                selectedOptions.add(temp.get(0));
            }
            field.getValue().setValue(temp.isEmpty() ? "" : temp.get(0).value);
            refreshView();
        }
    }

    @Override
    public void onTextChanged(Field self, String key, String value) {
        // Value from another source: the text is redrawn, display is re-checked, then dependents
        // are cleared and expressions refreshed, in that order.
        field.getValue().setValue(value);
        refreshText();
        //因为更新了value，所以要进行条件判断了
        checkDisplay();
        //同时进行其他字段的数据清空
        clearRelatedFields();
        refreshExpression();
    }

    @Override
    public void onRefresh() {
        // Called by createView after bindEditView, so edit state and visibility are set from
        // metadata on first display.
        checkDisplay();
    }

    @Override
    public void onRelationChanged(Field field) {
        // The reset flag is cleared first, even when the checks below return early.
        this.field.isReset = false;
        if (relationMapFields == null) {
            return;
        }
        // Only changes from a field in the same table that is listed in relationMapFields matter.
        // The data reloads only when this field is editable and the changed field sends relation
        // requests.
        if (!this.field.table_id.equals(field.table_id)) {
            return;
        }
        if (relationMapFields.contains(field.getSchema().getId())) {
            List<com.galveza.flowbase.model.field.Field> relationMapField = FieldUtil.getRelationMapField(this.field);
            if (editable) {
                if (field.isNeedSendRelationRequest) {
                    loadRelationData(relationMapField, true);
                }
            }
        }
    }
}
