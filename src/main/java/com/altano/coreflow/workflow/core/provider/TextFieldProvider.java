/*
 * Drives one form field that is either typed free text or a value picked from a datasource, both
 * shown through a single WREditText. initWidgets inflates the widget and loads the string
 * metadata; bindReadView or bindEditView then sets up read or write mode, and refreshEditState
 * applies the permission, display and required rules. User edits and server results land in
 * field.getValue(). refreshView then clears dependent fields held in FlowCache, notifies relation
 * listeners and refreshes expressions. Values can also come from server defaults, from condition
 * matches on other fields and from JSON.
 */
package com.altano.coreflow.workflow.core.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.IdCardUtil;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.core.inter.EditTextScrollTouchListener;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.listener.FieldFocusListener;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.altano.coreflow.workflow.core.utils.FormFieldUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.StringModel;
import com.galveza.flowbase.model.field.validate.StringValidate;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Also acts as its own FieldFocusListener: focus opens a picker or text editor, and blur can open
 * the datasource screen.
 */
public class TextFieldProvider extends DatasourceFieldProvider implements FieldFocusListener {

    /**
     * String metadata from the schema. initWidgets substitutes an empty StringModel when the
     * schema has none, so later code can dereference this field.
     */
    public StringModel metaModel;

    /**
     * Created in initWidgets; updateShowValue returns early while it is still null.
     */
    public WREditText editText;


    @Override
    public void initWidgets(Activity activity) {
        super.initWidgets(activity);
        valueListener = this;
        metaModel = SchemaUtil.getMetaDataModel(field.getSchema(), StringModel.class);
        if (metaModel == null) {
            metaModel = new StringModel();
        }
        View view = View.inflate(activity, CoreFlowResourceIds.textFieldLayout, inputLayout);
        editText = view.findViewById(ViewIds.editTextView);
        editText.setWrHint(activity.getString(CoreFlowStringResourceIds.inputHint));

        // Runs after editText exists, because a fetched default is displayed through
        // updateShowValue.
        requestDefaultValue();

    }

    @Override
    public void bindReadView(Activity activity, LinearLayout inputLayout, Field field) {
        super.bindReadView(activity, inputLayout,field);
        editText.setReadClickListener(fieldClickHandler);
        editText.setOnlyRead(true);
        editText.setWrHint("");

        // Datasource values render their labels through bindValueText on the read-only TextView.
        // Free text goes through updateShowValue, which shows the plain display value in read
        // mode.
        if (isDatasource) {
            bindValueText(editText.getReadTv());
        } else {
            updateShowValue();
        }
        applyColorValue(editText);
        ((ReadMoreController) interaction).checkLines(editText);

    }

    /**
     * Propagates a change of this field. It notifies the parent, blanks dependent fields in
     * FlowCache and tells the relation listener which fields depend on this one. It then lets the
     * provider re-evaluate next-step relations and display or required state.
     */
    public final void clearRelatedFields() {

        parentListener.onFieldChanged(field);

        if (!relationControlFields.isEmpty()) {

            // Fields that send relation requests clear their own relationControlFields. Otherwise
            // the clear-control list kept by FlowCache is cleared, though the listener below is
            // still given relationControlFields.
            if (field.isNeedSendRelationRequest) {

                for (String fieldId: relationControlFields) {

                    // Cached fields are keyed by schema id plus table id: field id "name" in table
                    // "t1" is looked up as "name_t1". Missing fields, and fields without a value
                    // object, are skipped.
                    Field f =
                     FlowCache.getInstance().getField(fieldId + '_' + field.table_id);
                     if (f!= null && f.getValue()!=null) {
                         f.getValue().setValue("");
                     }
                }

            }else {
                List<String> clearControlFields = FlowCache.getInstance().getClearControlFields();
                if (clearControlFields!=null && clearControlFields.size()>0) {
                    for (String fieldId: clearControlFields) {
                        Field f = FlowCache.getInstance().getField(fieldId + '_' + field.table_id);
                        if (f!= null && f.getValue()!=null) {
                            f.getValue().setValue("");
                        }
                    }
                }
            }

            relationListener.onValuesChanged(field, relationControlFields);
        }

        if (provider != null) {

            if (field.isNextStepRelation) {
                provider.relateNextStep(field, null);
            }

        }

        // When the field has both display and required rules, updateFieldState runs once for each.
        if (provider != null) {
            if (field.display!=null && field.display.size()>0) {

                provider.updateFieldState(field, null);
            }
        }

        if (provider != null) {
            if (field.required!=null && field.required.size()>0) {

                provider.updateFieldState(field, null);
            }
        }


    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindEditView(Activity activity, LinearLayout inputLayout, Field field) {

        editText.setReadClickListener(fieldClickHandler);
        if (isDatasource) {
            editText.setOnlyRead(true);
            ((ReadMoreController) interaction).setReadMode(editText, isMultiple);
            // Stored on the field so that clearRelatedFields here, and onRelationChanged in
            // dependent providers, can read it later.
            field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field);
            // Without relation-map fields, the current selection is restored and shown. Fields
            // that need a relation request then also load the datasource, while the others push an
            // existing value to their control fields at once. With relation-map fields, the single
            // or multi selection is synced and refreshView propagates it.
            if(relationMapFields.isEmpty()){
                if (!FieldUtil.isNeedSendRelationRequest(field)) {
                    syncSelectedOptions();
                    updateShowValue();
                    if (!TextUtils.isEmpty(FieldUtil.getFieldValue(field))
                            && !relationControlFields.isEmpty()) {
                        relationListener.onValuesChanged(field, relationControlFields);
                    }

                }else {
                    syncSelectedOptions();
                    updateShowValue();
                    loadDatasourceData();
                }
            }else {
                if (isMultiple) {
                    syncMultiSelectedOptions();
                }else {
                    syncSingleSelectedOptions();
                }
                refreshView();
            }




        } else {
            ((ReadMoreController) interaction).applyLayout(true);
            editText.setOnlyRead(false);
            editText.setWrMinLines(3);
            editText.setWrMaxLines(3);
            editText.setWrGravity(Gravity.START | Gravity.TOP);
            // Leaving the field triggers sendCalculateEvent, as hiding the keyboard does below, so
            // dependent calculations see the finished text.
            editText.getWriteEdt().setOnFocusChangeListener(focusListener2);
            editText.setOnTouchListener(new EditTextScrollTouchListener(editText.getWriteEdt()));
            // Only the order differs between the branches. For status 1 the watcher is attached
            // first, so if filling the text reaches the inner EditText, afterTextChanged also
            // stores it and runs refreshView. Otherwise the initial text is shown before the
            // watcher can see it.
            if (1==formInfo.getStatus()) {
                editText.getWriteEdt().addTextChangedListener(textWatcher);
                updateShowValue();
            } else {
                updateShowValue();
                editText.getWriteEdt().addTextChangedListener(textWatcher);

            }


            // The validation rule narrows the keyboard and length. email allows 200 characters,
            // wrapping up to 60dp high; tel allows digits and '-' up to 12; idNumber allows digits
            // up to 18; postcode allows digits up to 6. Any other rule keeps the defaults.
            StringValidate validate = metaModel.getValidate();
            if (validate != null && !TextUtils.isEmpty(validate.getRule())) {
                switch (validate.getRule()) {
                    case "email":
                            editText.getWriteEdt().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    editText.getWriteEdt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                    editText.getWriteEdt().setSingleLine(false);
                    editText.getWriteEdt().setHorizontallyScrolling(false);
                    editText.getWriteEdt().setMaxHeight(DensityUtil.dip2px(activity, 60));
                    break;
                    case "tel":
                    editText.getWriteEdt().setInputType(InputType.TYPE_CLASS_PHONE);
                    editText.getWriteEdt().setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
                    editText.getWriteEdt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    break;
                    case "idNumber":
                    editText.getWriteEdt().setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Only digits are accepted here, so a trailing 'X' can enter an ID number only
                    // through the text watcher.
                    editText.getWriteEdt().setKeyListener(DigitsKeyListener.getInstance("1234567890"));
                    editText.getWriteEdt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                    break;
                    case "postcode":
                    editText.getWriteEdt().setInputType(InputType.TYPE_CLASS_NUMBER);
                    editText.getWriteEdt().setKeyListener(DigitsKeyListener.getInstance("1234567890"));
                    editText.getWriteEdt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    break;
                }
            }




            KeyboardVisibilityEvent.setEventListener(
                    activity,
                    new KeyboardVisibilityEventListener() {
                        @Override
                        public void onVisibilityChanged(boolean isOpen) {
                            if(!isOpen) {
                                sendCalculateEvent(field);
                            }
                        }
                    }
            );
        }



    }

    /**
     * Shared by bindEditView and refreshEditState; only losing focus matters.
     */
    public View.OnFocusChangeListener focusListener2 = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b) {
                sendCalculateEvent(field);
            }
        }
    };

    /**
     * Only afterTextChanged acts. It may adjust an ID-number entry, then stores the resulting text
     * in the field value and runs refreshView.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            String texts = editable.toString();

            StringValidate validate = metaModel.getValidate();
            if (validate != null) {
                if ("idNumber".equals(validate.getRule())) { //身份证
                    // A 17-character ID number is normalized. A trailing 'X' is dropped, so 16
                    // digits plus 'X' become the 16 digits. When IdCardUtil.isX accepts the text,
                    // an 'X' is appended and the cursor is placed before it.
                    if (editable.length() == 17) {
                        char c = texts.charAt(editable.length() - 1);
                        if (c == 'X') {
                            texts = editable.toString().substring(0, editable.length() - 1);
                            editText.setWrText(texts);
                            editText.getWriteEdt().setSelection(texts.length());
                        }
                        if (IdCardUtil.isX(texts)) {
                            texts = editable.toString() + "X";
                            editText.setWrText(texts);
                            editText.getWriteEdt().setSelection(texts.length() - 1);
                        }
                    }
                }
            }

            // Stores texts rather than the editable, so the field keeps any 'X' change made above.
            field.getValue().setValue(texts);

            refreshView();
        }
    };

    /**
     * isChange decides the mode. Without it, the widget is read-only and unclickable, free text is
     * redrawn and a default is requested. With it, datasource fields stay read-only for picking
     * and get the expand control only when datasource modification is allowed, while free text
     * becomes writable.
     */
    @Override
    public void refreshEditState() {

        boolean isClickable = MetaDataDecodeUtil.isChange(metaModel, field.table_id);
        if (!isClickable) {

            ((ReadMoreController) interaction).setExpandVisible(false);
            if (editText != null) {
                editText.setOnlyRead(true);
                editText.setEnableClick(false);

                //设置没有权限不展示默认文本
                editText.setWrHint(isDatasource ? "" : "");
                if (!isDatasource) {
                    updateShowValue();
                }
                requestDefaultValue();
            }
        } else {

            if (isDatasource && MetaDataDecodeUtil.isDatasourceModify(metaModel)) {
                ((ReadMoreController) interaction).setExpandVisible(true);
            } else {
                ((ReadMoreController) interaction).setExpandVisible(false);
            }
            if (editText != null) {
                editText.setOnlyRead(isDatasource);
                editText.setEnableClick(true);

                editText.setWrHint(isDatasource ? "" : editText.getContext().getString(CoreFlowStringResourceIds.inputHint));
                if (editText.onlyRead) {
                    if (!isDatasource && field.getValue() != null) {
                        if (field.getValue().getValue() != null) {
                            updateShowValue();
                        }
                    }
                } else {
                    // The watcher is detached while the stored value is redrawn, so the redraw is
                    // not treated as a user edit. Removing before re-adding keeps a single
                    // registration.
                    editText.getWriteEdt().removeTextChangedListener(textWatcher);
                    if (!isDatasource && field.getValue() != null) {
                        if (field.getValue().getValue() != null) {
                            updateShowValue();
                        }
                    }
                    editText.getWriteEdt().addTextChangedListener(textWatcher);

                    editText.getWriteEdt().setOnFocusChangeListener(focusListener2);
                }
            }
        }

        // Displayable "0" only hides the edit widget and skips setDisplay; otherwise isDisplayable
        // decides. The required arrow shows only when required is non-zero, the metadata marks the
        // field required for this table, and the field can be changed.
        if (metaModel.getDisplayable().equals("0")) {
            if (editText != null) {
                editText.setVisibility(View.GONE);
            }
        } else {
            int displayable = MetaDataDecodeUtil.isDisplayable(metaModel, field.table_id);
            if (displayable == 1) {
                setDisplay(true);
                if (required != 0 && MetaDataDecodeUtil.isRequired(metaModel, field.table_id) == 1 && isClickable) {
                    ((ReadMoreController) interaction).setArrowIcon(true);
                } else {
                    ((ReadMoreController) interaction).setArrowIcon(false);
                }
            } else {
                setDisplay(false);
            }
        }
    }

    /**
     * After a reset, re-sends the current value to dependent fields, but only when there are any.
     */
    @Override
    public void onReset() {
        if(relationControlFields != null && relationControlFields.size() > 0){
            relationListener.onValuesChanged(field, relationControlFields);
        }
    }


    /**
     * Runs three independent checks against the changed field's schema id: its display rule, a
     * default that copies that field's value, and server defaults mapped to it.
     */
    @Override
    public void onConditionMatched(Field relatedField) {
        String relationFieldId = relatedField.getSchema().getId();

        if (ConditionUtil.matchRule(metaModel, relationFieldId)) {
            checkDisplay();
        }

        if (field.getValue() != null && FormFieldUtil.matchField(metaModel.getDefaultX(), relationFieldId)) {
            // The related value passes through valueFilter and then filterArr before it is copied
            // in.
            String relationFieldValue = PrimaryKeyUtils.valueFilter(relatedField.getValue().getValue());
            relationFieldValue = PrimaryKeyUtils.filterArr(relationFieldValue);
            field.getValue().setValue(relationFieldValue);
            updateShowValue();
        }

        List<String> defaultMapFields = field.getSchema().getDefaultMapFields();
        if (defaultMapFields != null && defaultMapFields.contains(relationFieldId)) {
            requestDefaultValue();
        }
    }

    /**
     * Dependents and expressions are refreshed on every change. Only datasource fields redraw
     * here, so free text being typed is not rewritten by updateShowValue.
     */
    @Override
    public void refreshView() {
        clearRelatedFields();
        refreshExpression();
        if (!isDatasource) {
            return;
        }
        updateShowValue();
    }

    /**
     * Multi-select fields open the data list dialog; single ones open the text editor.
     */
    @Override
    public void onFieldFocus(Field field) {

        if (isMultiple) {
            showDataListDialog();
        } else {
            editText.getReadTv();
            openTextEditor();
        }
    }

    public final void updateShowValue() {

        // Returns when called before initWidgets has created the widget.
        if (editText == null) {
            return;
        }

        String value = FieldUtil.getFieldValue(field);

        String showValue = FieldValueUtil.getShowValue(field.getSchema(), value);

        // Free text is edited as it is stored; read views and datasource labels show the plain
        // text that getShowValue gives.
        editText.setWrText(isDatasource || editText.onlyRead ? showValue : value);

    }

    /**
     * Only datasource fields that allow modification react. For them the keyboard is hidden even
     * when isChange forbids opening the datasource screen.
     */
    @Override
    public void onFieldBlur(Field field) {
        if (!isDatasource) {
            return;
        }

        if (!MetaDataDecodeUtil.isDatasourceModify(metaModel)) {
            return;
        }

        hideKeyboard();

        if (MetaDataDecodeUtil.isChange(metaModel, field.table_id)) {
            openDatasourceActivity();
        }
    }

    /**
     * Fetches a server default only for free-text fields that are editable, have a default whose
     * type is not "0" and already hold a value object.
     */
    public final void requestDefaultValue() {



        boolean needRequestDefault =  !isDatasource &&  editable &&  metaModel.getDefaultX() != null && !"0".equals(metaModel.getDefaultX().getType()) && this.field.getValue() != null;
        if (needRequestDefault) {
            //设置数据源默认值
            Map<String, Object> extras = ((ParamProvider) activity).getExtras();
            String recordId = (String) extras.get("recordId");
            String instanceId = (String) extras.get("instanceId");
            Map fields = (Map) extras.get("fields");
            InfoViewHelper.fetchFieldDefault(((LabelProvider) activity).getLabel(), field.getSchema().getBelongs(), field.getSchema().getId(), recordId, instanceId, true, fields, new AyResponseCallback<Object[]>() {
                @Override
                public void onSuccess(Object[] strings) {

                    String defaultValue = (String) strings[1];
                    boolean isEqual = (Boolean) strings[0];

                    // The default replaces the value only when isEmptyAndUnchanged allows it, but
                    // the calculate event is sent either way.
                    if (isEmptyAndUnchanged(TextFieldProvider.this)) {
                        TextFieldProvider.this.field.getValue().setValue(defaultValue);
                        updateShowValue();
                        refreshView();
                    }
                    sendCalculateEvent(field);

                }
            });
        }

    }

    // True when the field is not editable or has no value yet, so a default may be applied
    public static boolean isEmptyAndUnchanged(TextFieldProvider p) {
        // A field that cannot be changed counts as empty even when it has a value. For example,
        // value "abc" with isChange false still returns true, so a fetched default overwrites it.
        boolean isUnchanged = !MetaDataDecodeUtil.isChange(p.metaModel, p.field.table_id);
        return isUnchanged || p.field.getValue() == null || TextUtils.isEmpty(p.field.getValue().getValue());
    }

    @Override
    public void fillFromJson(JSONObject s) {
        // Acts only when the JSON holds a key equal to the schema id. The value is parsed as a
        // list, and each entry becomes an option labelled by removeDatasource.
        if (s.containsKey(field.getSchema().getId())) {

            field.isNeedSendRelationRequest = false;
            List<String> selectedValues = JsonUtil.jsonToList(s.getString(field.getSchema().getId()));
            ArrayList<FlowCustomClass.Option> our = new ArrayList<>();
            for (String value : selectedValues) {
                String label = FieldUtil.removeDatasource(value);
                FlowCustomClass.Option option = new FlowCustomClass.Option(value, label);
                our.add(option);
            }

            if (!isMultiple) {
                // For single selection only the first entry is kept; an empty list clears the
                // selection.
                field.getValue().setValue(our.isEmpty() ? "" : our.get(0).value);
                selectedOptions.clear();
                if (!our.isEmpty()) {
                    selectedOptions.add(our.get(0));
                }
            } else {
                // Multi selection keeps every entry and stores the JSON built from them.
                multiSelectedOptions.clear();
                multiSelectedOptions.addAll(our);
                field.getValue().setValue(buildSelectedValuesJson());
            }
            refreshView();

        }
    }

    /**
     * Value-listener callback. Only newValue is used, and it is written to this provider's own
     * field; unlike refreshView, expressions are not refreshed.
     */
    @Override
    public void onTextChanged(Field field, String oldValue, String newValue) {
        this.field.getValue().setValue(newValue);
        updateShowValue();
        clearRelatedFields();
    }

    @Override
    public void onRelationChanged(Field relatedField) {
        // isReset is cleared on every call, before any of the early returns.
        field.isReset = false;
        if (relationMapFields == null) {
            return;
        }

        // Only relations within the same table count. Relation data is loaded only while the field
        // is editable and when the changed field sends relation requests.
        if (!field.table_id.equals(relatedField.table_id)) {
            return;
        }

        if (relationMapFields.contains(relatedField.getSchema().getId())) {
            List<Field> relationFields = FieldUtil.getRelationMapField(field);
            if(editable && relatedField.isNeedSendRelationRequest){
                loadRelationData(relationFields, true);
            }

        }
    }

    @Override
    public void onRefresh() {
        checkDisplay();
    }


}
