/*
 * Displays a long-text form field through a read-only WREditText, either as free text (plain or
 * rich HTML) edited in a separate activity, or as a datasource-backed selection. initWidgets
 * inflates the view, loads the TextMode metadata and applies a default value, so it must run
 * before bindEditView, bindReadView or refreshEditState. Taps arrive through onFieldFocus and
 * onFieldBlur, which open the text editor, a selection dialog or the datasource activity. An
 * accepted result is written into the field's value and then propagated by refreshView to the
 * parent listener, calculations, dependent relation fields and field-state rules.
 */
package com.altano.coreflow.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.RichTextEdtActivity;
import com.altano.coreflow.workflow.TextUIEdtActivity;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.listener.FieldFocusListener;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.TextMode;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.RichTextUtil;
import com.galveza.flowbase.util.SchemaUtil;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.List;

public class LongTextFieldProvider extends DatasourceFieldProvider implements FieldFocusListener {

    /**
     * Created in initWidgets and always set read-only there, so text changes only through the
     * editor activity or a datasource pick; updateDisplay and refreshEditState skip it while it is
     * null.
     */
    public WREditText editText;
    /**
     * Never null after initWidgets, which substitutes an empty TextMode when the schema has no
     * text metadata.
     */
    public TextMode textMode;

    /**
     * Propagation runs in a fixed order: parent listener, calculation event, clearing of
     * dependents, relation listener, then next-step and display/required rules, then the read-more
     * check and expressions; updateDisplay runs last and only for datasource fields.
     */
    @Override
    public void refreshView() {
        parentListener.onFieldChanged(field);
        sendCalculateEvent(field);
        if (relationControlFields != null && relationControlFields.size() > 0) {
            // Dependents are looked up in FlowCache by schema id plus table id, e.g. "city" in
            // table "t1" gives "city_t1". If this field's change needs a relation request, every
            // relation-controlled field is blanked; otherwise only the cache's clear-control list
            // is blanked.
            if (field.isNeedSendRelationRequest) {
                for (String key : relationControlFields) {
                    Field f = FlowCache.getInstance().getField(key + "_" + field.table_id);
                    if (f != null && f.getValue() != null) {
                        f.getValue().setValue("");
                    }
                }
            } else {
                List<String> clearControlFields = FlowCache.getInstance().getClearControlFields();
                if (clearControlFields != null && clearControlFields.size() > 0) {
                    for (String key : clearControlFields) {
                        Field f = FlowCache.getInstance().getField(key + "_" + field.table_id);
                        if (f != null && f.getValue() != null) {
                            f.getValue().setValue("");
                        }
                    }
                }
            }
            relationListener.onValuesChanged(field, relationControlFields);
        }
        if (provider != null && field.isNextStepRelation) {
            provider.relateNextStep(field, null);
        }
        // Display rules and required rules each trigger updateFieldState, so a field with both
        // runs it twice with the same arguments.
        if (provider != null && field.display != null && field.display.size() > 0) {
            provider.updateFieldState(field, null);
        }
        if (provider != null && field.required != null && field.required.size() > 0) {
            provider.updateFieldState(field, null);
        }


        bindEditor();
        refreshExpression();

        // Free-text fields return here without redrawing; openEditor calls updateDisplay itself
        // before refreshView.
        if (!isDatasource) {
            return;
        }
        updateDisplay();
    }

    /**
     * Rich text opens RichTextEdtActivity with the stored raw value passed through checkAtUser,
     * plus table and schema ids; plain text opens TextUIEdtActivity with the text currently shown.
     * The hosting activity must implement LabelProvider, or the cast throws ClassCastException.
     */
    public final void openEditor(final boolean isEdit) {
        Intent startIntent = null;
        String entId =  ((LabelProvider)activity).getLabel();
        if (SchemaUtil.isRichtext(textMode)) {
            startIntent = new Intent(activity, RichTextEdtActivity.class);
            startIntent.putExtra("title", field.getFormTitle());
            startIntent.putExtra("table_id", field.getTable_id());
            startIntent.putExtra("id", field.getSchema().getId());
            String value = field.getValue().getValue();
            startIntent.putExtra("content", PrimaryKeyUtils.checkAtUser(value));
            startIntent.putExtra("isEdit", isEdit);
            startIntent.putExtra("entId", entId);
        } else {
            startIntent = new Intent(activity, TextUIEdtActivity.class);
            startIntent.putExtra("entId", entId);
            startIntent.putExtra("title", field.getFormTitle());
            startIntent.putExtra("content", editText.getWrText());
            startIntent.putExtra("isEdit", isEdit);
        }
        RxResult.in(activity).start(startIntent, new RxResultCallback() {
            @Override
            public void onResult(RxResultInfo resultInfo) {
                // A cancelled editor or missing data leaves the value untouched; otherwise the
                // "content" extra replaces it, and the display is redrawn before the change
                // propagates.
                if (resultInfo.getResultCode() == Activity.RESULT_OK) {
                    if (resultInfo.getData() != null) {
                        String out = resultInfo.getData().getStringExtra("content");
                        field.getValue().setValue(out);
                        updateDisplay();
                        refreshView();
                    }
                }
            }
        });
    }


    /**
     * Returns at once when editable is true, so the read-more line check runs only for
     * non-editable fields; interaction must be a ReadMoreController.
     */
    public final void bindEditor() {
        if (editable) {
            return;
        }
        if (SchemaUtil.isRichtext(textMode)) {
            //同步拿不到高度
            ReadMoreController controller = (ReadMoreController) interaction;
            WREditText text = editText;
            text.post(() -> controller.checkLines(text));
        } else {
            ((ReadMoreController) interaction).checkLines(editText);
        }
    }

    /**
     * Datasource fields show the value formatted by FieldValueUtil.getShowValue against the
     * schema; free-text fields show rich HTML or plain text and also toggle the picture icon.
     */
    public final void updateDisplay() {
        // 在数据源中
        if (isDatasource) {
            if (editText != null) {
                String showValue = FieldValueUtil.getShowValue(field.getSchema(), FieldUtil.getFieldValue(field));
                editText.setWrText(showValue);
            }
        } else {// do not contains datasource
            boolean isHtml = SchemaUtil.isRichtext(textMode);
            String value = FieldUtil.getFieldValue(field);
            if (editText != null) {
                if (isHtml) {
                    // The HTML is flattened to plain text for RichTextUtil.filterValue, then
                    // checkAtUser is applied and the result is parsed as HTML again.
                    String filtered = RichTextUtil.filterValue(String.valueOf(Html.fromHtml(value)));
                    editText.setWrText(Html.fromHtml(PrimaryKeyUtils.checkAtUser(filtered)));
                } else {
                    editText.setWrText(PrimaryKeyUtils.checkAtUser(value));
                }
            }
            // The picture icon is shown only for rich text whose raw value contains "<img", and is
            // updated even when editText is null.
            if (isHtml && value.contains("<img")) {
                picIcon.setVisibility(View.VISIBLE);
            } else {
                picIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single fields open the editor with isEdit false only for rich text or when the expand icon
     * is on screen; short plain text does nothing on focus.
     */
    @Override
    public void onFieldFocus(Field currentField) {
        // 多选
        if (isMultiple) {
            showDataListDialog();
        } else {
            hideKeyboard();
            if (SchemaUtil.isRichtext(textMode) || expandIcon.isShown()) {
                openEditor(false);
            }
        }
    }

    @Override
    public void initWidgets(Activity activity) {
        super.initWidgets(activity);
        valueListener = this;
        textMode = SchemaUtil.getMetaDataModel(field.getSchema(), TextMode.class);
        if (textMode == null) {
            textMode = new TextMode();
        }
        View textView = View.inflate(activity, CoreFlowResourceIds.textFieldLayout, inputLayout);
        editText = (WREditText) textView.findViewById(ViewIds.textEditor);
        editText.setOnlyRead(true);
        // 非数据源且只读时，允许点击链接
        if (!isDatasource && editText.onlyRead) {
            editText.readTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        editText.setWrHint(activity.getString(StringIds.inputHint));

        // do not contains datasource
        if (!isDatasource) {
            // 没有添加数据源，可以编辑
            if (editable) {
                // 有默认值
                if (textMode.getDefaultX() != null && field.getValue() != null && TextUtils.isEmpty(field.getValue().getValue())) {
                    if (textMode.getDefaultX().getValue() != null) {
                        field.getValue().setValue(textMode.getDefaultX().getValue());
                    } else {
                        field.getValue().setValue("");
                    }
                }
            }
        }

    }

    /**
     * For datasource fields the relation flag is recomputed first. With no relation map fields,
     * saved options are synced and shown; a pending relation request loads datasource data,
     * otherwise dependents are notified if a value exists. With map fields, selections are synced
     * and refreshView propagates them.
     */
    @Override
    public void bindEditView(Activity activity, LinearLayout linearLayout, Field field) {
        editText.setReadClickListener(fieldClickHandler);
        //isDatasource 在数据源中
        if (isDatasource) {
            ((ReadMoreController) interaction).setReadMode(editText, isMultiple);
            // 判断是否需要进行关联
            field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field);
            //关联的字段为空
            if (relationMapFields.isEmpty()) {
                // 不需要进行关联操作
                if (!FieldUtil.isNeedSendRelationRequest(field)) {
                    syncSelectedOptions();
                    updateDisplay();
                    if (!TextUtils.isEmpty(FieldUtil.getFieldValue(field)) && !relationControlFields.isEmpty()) {
                        relationListener.onValuesChanged(field, relationControlFields);
                    }
                } else {
                    syncSelectedOptions();
                    updateDisplay();
                    loadDatasourceData();
                }
            } else {
                if (isMultiple) {
                    syncMultiSelectedOptions();
                } else {
                    syncSingleSelectedOptions();
                }
                refreshView();
            }
        } else {
            ((ReadMoreController) interaction).applyLayout(true);
            // The free-text view is fixed at two lines, anchored top-start and ellipsized at the
            // end.
            editText.setWrMinLines(2);
            editText.setWrMaxLines(2);
            editText.setWrGravity(Gravity.START | Gravity.TOP);
            editText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
            updateDisplay();
            // Changes propagate on bind only when the form status equals 1 and a value is already
            // present.
            if (1 == formInfo.getStatus() && !TextUtils.isEmpty(FieldUtil.getFieldValue(field))) {
                refreshView();
            }
        }

    }

    /**
     * When isChange is false, the expand control is hidden, clicks are disabled and the hint
     * cleared. When true, the expand control appears only for datasource fields allowing
     * modification, and the input hint only for free-text fields.
     */
    @Override
    public void refreshEditState() {
        // 根据元数据 状态, 显示－隐藏，可编辑－不可编辑显示/隐藏
        boolean change = MetaDataDecodeUtil.isChange(textMode, field.table_id);
        if (!change) {
            ((ReadMoreController) interaction).setExpandVisible(false);
            if (editText != null) {
                editText.setEnableClick(false);
                editText.setWrHint("");
            }
        } else {
            if (isDatasource) {
                // 可以编辑
                if (MetaDataDecodeUtil.isDatasourceModify(textMode)) {
                    ((ReadMoreController) interaction).setExpandVisible(true);
                } else {
                    ((ReadMoreController) interaction).setExpandVisible(false);
                }
            } else {
                ((ReadMoreController) interaction).setExpandVisible(false);
            }

            if (editText != null) {
                editText.setEnableClick(true);
                editText.setWrHint(isDatasource ? "" : editText.getContext().getString(StringIds.inputHint));
            }
        }

        // 该字段是否已经显示
        if (MetaDataDecodeUtil.isDisplayable(textMode, field.table_id) == 0) {
            // isDisplayable returning 0 hides the field; otherwise it is shown, and the arrow icon
            // is on only when required is non-zero, isRequired returns 1 and the field is
            // editable.
            setDisplay(false);
        } else {
            setDisplay(true);
            //必填是否存在，且表单可以编辑
            if (required == 0 || MetaDataDecodeUtil.isRequired(textMode, field.table_id) != 1 || !change) {
                ((ReadMoreController) interaction).setArrowIcon(false);
            } else {
                ((ReadMoreController) interaction).setArrowIcon(true);
            }
        }
    }

    /**
     * Visibility is rechecked only when textMode has a condition rule for the schema id of the
     * changed field.
     */
    @Override
    public void onConditionMatched(Field ruleField) {
        String id = ruleField.getSchema().getId();
        if (ConditionUtil.matchRule(textMode, id)) {
            checkDisplay();
        }
    }

    @Override
    public void onReset() {
        if (relationControlFields != null && relationControlFields.size() > 0) {
            relationListener.onValuesChanged(field, relationControlFields);
        }
    }

    /**
     * Leaving the field opens the editor with isEdit true for free text, or the datasource
     * activity only when modification is allowed; both need isChange to pass for currentField's
     * table id.
     */
    @Override
    public void onFieldBlur(Field currentField) {
        hideKeyboard();
        // 可以编辑
        if (MetaDataDecodeUtil.isChange(textMode, currentField.table_id)) {
            if (isDatasource) {
                if (MetaDataDecodeUtil.isDatasourceModify(textMode)) {
                    openDatasourceActivity();
                }
            } else {
                openEditor(true);
            }
        }
    }

    /**
     * Datasource values are bound through bindValueText and free text through updateDisplay; color
     * and the read-more check follow.
     */
    @Override
    public void bindReadView(Activity activity, LinearLayout linearLayout, Field field) {
        super.bindReadView(activity, linearLayout, field);
        editText.setAllowUrlClick(true);
        editText.setWrHint("");
        if (isDatasource) {
            bindValueText(editText.getReadTv());
        } else {
            updateDisplay();
        }
        applyColorValue(editText);
        bindEditor();
    }

    /**
     * Absent keys leave the field unchanged. The relation flag is cleared for filled values. Each
     * entry becomes an option of the raw value and its removeDatasource label, e.g. ["a","b"] in
     * single mode stores "a".
     */
    @Override
    public void fillFromJson(JSONObject jsonObject) {
        if (jsonObject.containsKey(field.getSchema().getId())) {
            field.isNeedSendRelationRequest = false;
            List<FlowCustomClass.Option> options = new ArrayList<>();
            List<String> values = JsonUtil.jsonToList(jsonObject.getString(field.getSchema().getId()));
            for (String v : values) {
                options.add(new FlowCustomClass.Option(v, FieldUtil.removeDatasource(v)));
            }
            if (!isMultiple) {
                // Single select keeps only the first entry; an empty list clears the value.
                field.getValue().setValue(options.isEmpty() ? "" : options.get(0).value);
                selectedOptions.clear();
                if (!options.isEmpty()) {
                    selectedOptions.add(options.get(0));
                }
            } else {
                // Multi select replaces every selected option and stores them serialized by
                // buildSelectedValuesJson.
                multiSelectedOptions.clear();
                multiSelectedOptions.addAll(options);
                field.getValue().setValue(buildSelectedValuesJson());
            }
            refreshView();
        }
    }

    /**
     * Acts only on a related field in the same table whose schema id is in relationMapFields; data
     * loads only when this field is editable and the related field flagged a needed request.
     * isReset is cleared in every case.
     */
    @Override
    public void onRelationChanged(Field relatedField) {
        field.isReset = false;
        if (relationMapFields != null && field.table_id.equals(relatedField.table_id) && relationMapFields.contains(relatedField.getSchema().getId())) {
            List<Field> mapFields = FieldUtil.getRelationMapField(field);
            if (editable) {
                // 需要请求
                if (relatedField.isNeedSendRelationRequest) {
                    loadRelationData(mapFields, true);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        //刷新显示隐藏
        checkDisplay();
    }


}
