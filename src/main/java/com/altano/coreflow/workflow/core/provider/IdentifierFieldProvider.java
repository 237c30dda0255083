/*
 * Drives a form field that holds an identifier, which the user either types in or picks from a
 * datasource, on top of DatasourceFieldProvider. initWidgets must run first, because it reads the
 * IdentifierMode metadata and inflates the WREditText that the bind, refresh and focus methods
 * use. Typed text goes through textWatcher into the field value. refreshView then passes the
 * change on to the parent listener, to controlled fields in FlowCache, to the relation listener,
 * to the FieldRelationHandler hooks and to expressions. When another field's condition lists this
 * field among its identifier fields, onConditionMatched asks the server for a fresh identifier,
 * sending the other fields' values, and writes the reply back on the main thread.
 */
package com.altano.coreflow.workflow.core.provider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.utils.ViewUtil;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.FieldListProvider;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.util.ParamUtil;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.listener.FieldFocusListener;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.IdentifierMode;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements FieldFocusListener so that a tap opens an editor or a list dialog, and a blur can
 * open the datasource screen.
 */
public class IdentifierFieldProvider extends DatasourceFieldProvider implements FieldFocusListener {
    /**
     * Set in initWidgets and never null after it, since it falls back to an empty IdentifierMode;
     * refreshEditState reads it without a null check.
     */
    public IdentifierMode identifierMode;
    /**
     * Inflated in initWidgets; before that, refreshShowValue and refreshEditState skip their work
     * on it.
     */
    public WREditText editText;
    /**
     * Only afterTextChanged acts, so the field value follows the finished text after each edit.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override // android.text.TextWatcher
        public void afterTextChanged(final Editable editable) {
            // Stores the trimmed text, so "  A1 " becomes "A1" in the value while the box keeps
            // what was typed.
            String value = editable.toString().trim();
            IdentifierFieldProvider.this.field.getValue().setValue(value);
            // Each edit runs the full refreshView, which may clear controlled fields and fire
            // relation and state hooks.
            IdentifierFieldProvider.this.refreshView();
        }

        @Override // android.text.TextWatcher
        public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
        }

        @Override // android.text.TextWatcher
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        }
    };

    @Override
    public void onConditionMatched(final Field field) {
        String id = field.getSchema().getId();
        // Re-evaluates visibility only when a rule in this field's metadata refers to the field
        // that changed.
        if (ConditionUtil.matchRule(identifierMode, id)) {
            checkDisplay();
        }
        List<String> identifierFields = field.getSchema().getIdentifier_fields();
        // A null identifier list, or one that does not name this field, means no request is sent.
        if (identifierFields != null && identifierFields.contains(this.field.getSchema().getId())) {
            List<Field> otherFields = new ArrayList();
            List<Field> fields = new ArrayList();
            FragmentActivity activity = this.activity;
            // Form fields are only collected when the activity is a FieldListProvider; otherwise
            // no field values are sent.
            if (activity instanceof FieldListProvider) {
                fields.addAll(((FieldListProvider) activity).getFields());
            }
            Iterator iterator = fields.iterator();
            while (iterator.hasNext()) {
                Field formField = (Field) iterator.next();
                // Excludes this field by schema id, so it never sends its own value as an input.
                if (!formField.getSchema().getId().equals(this.field.getSchema().getId())) {
                    otherFields.add(formField);
                }
            }
            ArrayList<String> fieldIds = new ArrayList<>();
            fieldIds.add(this.field.getSchema().getId());
            if (!fieldIds.isEmpty()) {
                // The activity must also implement LabelProvider and ParamProvider, or these casts
                // throw ClassCastException.
                String label = ((LabelProvider) this.activity).getLabel();
                String url = ((ParamProvider) this.activity).getUrl();
                String table_id = this.field.getTable_id();
                AyResponseCallback responseCallback = new AyResponseCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        // The reply is read as a Map keyed by field id; the entry for this field,
                        // cast to String, becomes the new value.
                        String identifier = (String) ((Map) data).get(IdentifierFieldProvider.this.field.getSchema().getId());
                        IdentifierFieldProvider.this.field.getValue().setValue(identifier);
                        IdentifierFieldProvider.this.checkDisplay();
                        IdentifierFieldProvider.this.refreshView();
                    }
                };
                RequestParams requestParams = new RequestParams();
                requestParams.add("tableId", table_id);
                // The recordId parameter is filled from the activity's getUrl() result.
                requestParams.add("recordId", url);
                requestParams.add("fieldIds", fieldIds);
                int size = otherFields.size();
                for (int i = 0; i < size; i++) {
                    Field otherField = otherFields.get(i);
                    // Fields of type "system" are left out; each other field is sent as
                    // "fieldValues[<id>]", for example "fieldValues[name]".
                    if (!"system".equals(otherField.getSchema().getType())) {
                        ParamUtil.addParamValue(requestParams, "fieldValues[" + otherField.getSchema().getId() + "]", otherField.getValue().getValue());
                    }
                }
                // Switches to the main thread before the callback runs, because onSuccess updates
                // views.
                InfoViewHelper.fetchIdentifiers(label, requestParams).observeOn(AndroidSchedulers.mainThread()).subscribe(responseCallback);
            }
        }
    }

    @Override
    public void refreshView() {
        // The parent listener is told first, before any controlled field is cleared.
        parentListener.onFieldChanged(field);
        if (relationControlFields != null && relationControlFields.size() > 0) {
            // Clear the values of the controlled fields before the relation request is sent again
            if (field.isNeedSendRelationRequest) {
                for (String relation_id : relationControlFields) {
                    // Cached fields are keyed by id and table id joined with an underscore, so
                    // relation id "city" in table "t1" is looked up as "city_t1"; missing fields
                    // or null values are skipped.
                    Field relation_field = FlowCache.getInstance().getField(relation_id + "_" + field.table_id);
                    if (!(relation_field == null || relation_field.getValue() == null)) {
                        relation_field.getValue().setValue("");
                    }
                }
            } else {
                // When no relation request is pending, the fields that FlowCache lists for
                // clearing are emptied instead, using the same key form.
                List<String> list = FlowCache.getInstance().getClearControlFields();
                if (list != null && list.size() > 0) {
                    Iterator<String> iter = list.iterator();
                    while (iter.hasNext()) {
                        String id = iter.next();
                        Field f = FlowCache.getInstance().getField(id + "_" + field.table_id);
                        if (!(f == null || f.getValue() == null)) {
                            f.getValue().setValue("");
                        }
                    }
                }
            }
            // Runs after the clearing so listeners see the emptied controlled fields.
            relationListener.onValuesChanged(field, relationControlFields);
        }
        if (provider != null && field.isNextStepRelation) {
            provider.relateNextStep(field, null);
        }
        if (provider != null && field.display != null && field.display.size() > 0) {
            provider.updateFieldState(field, null);
        }
        // This check is separate from the display one, so a field with both display and required
        // rules calls updateFieldState twice.
        if (provider != null && field.required != null && field.required.size() > 0) {
            provider.updateFieldState(field, null);
        }
        refreshExpression();
        // Typed values stop here and do not rewrite the box that already holds the typed text;
        // datasource values also get their display text refreshed.
        if (!isDatasource) {
            return;
        }
        refreshShowValue();
    }

    @Override
    public void initWidgets(final Activity activity) {
        // The superclass runs first; valueListener is then pointed at this provider.
        super.initWidgets(activity);
        valueListener = this;
        identifierMode = SchemaUtil.getMetaDataModel(field.getSchema(), IdentifierMode.class);
        if (null == identifierMode) {
            identifierMode = new IdentifierMode();
        }
        // Inflates the shared edit layout into inputLayout and keeps its WREditText for all later
        // view work.
        editText = (WREditText) View.inflate(activity, LayoutIds.field_edit, inputLayout).findViewById(ViewIds.wrEditText);
        editText.setWrHint(activity.getString(StringIds.identifierHint));
    }

    @Override
    public void bindReadView(Activity activity, final LinearLayout inputLayout, Field field) {
        // Read mode makes the box read-only with no hint; datasource values go through
        // bindValueText, and typed values are shown through refreshShowValue.
        super.bindReadView(activity, inputLayout, field);
        editText.setReadClickListener(this.fieldClickHandler);
        editText.setOnlyRead(true);
        editText.setWrHint("");
        if (this.isDatasource) {
            bindValueText(this.editText.getReadTv());
        } else {
            refreshShowValue();
        }
        applyColorValue(this.editText);
        ((ReadMoreController) this.interaction).checkLines(this.editText);
    }

    @Override
    public void bindEditView(Activity activity, final LinearLayout inputLayout, final Field field) {
        this.editText.setReadClickListener(this.fieldClickHandler);
        if (this.isDatasource) {
            this.editText.setOnlyRead(true);
            ((ReadMoreController) this.interaction).setReadMode(this.editText, this.isMultiple);
            // Stores the flag on the field before branching, so later calls to refreshView and
            // onRelationChanged see it.
            field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field);
            // Without relation-map fields, a field that needs no request syncs its cached options
            // and notifies the controlled fields only if it has a value; otherwise it also loads
            // the datasource data.
            if (this.relationMapFields.isEmpty()) {
                if (!FieldUtil.isNeedSendRelationRequest(field)) {
                    this.syncSelectedOptions();
                    this.refreshShowValue();
                    if (!TextUtils.isEmpty(FieldUtil.getFieldValue(field)) && !this.relationControlFields.isEmpty()) {
                        relationListener.onValuesChanged(field, this.relationControlFields);
                    }
                } else {
                    this.syncSelectedOptions();
                    this.refreshShowValue();
                    this.loadDatasourceData();
                }
            } else {
                // With relation-map fields, the single or multiple selection is synced, and
                // refreshView passes the value on.
                if (this.isMultiple) {
                    this.syncMultiSelectedOptions();
                } else {
                    this.syncSingleSelectedOptions();
                }
                this.refreshView();
            }
        } else {
            // Typed values get a writable single-line box whose read text is ellipsized at the
            // end.
            this.editText.setOnlyRead(false);
            this.editText.setWrMaxLines(1);
            this.editText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
            ViewUtil.setEditCursorDrawable(this.editText.getWriteEdt(), DrawableIds.edit_cursor);
            // With form status 1 the watcher is attached before refreshShowValue writes the stored
            // value, so that first write passes through textWatcher; in other statuses it is
            // attached after the write.
            if (1 == this.formInfo.getStatus()) {
                this.editText.getWriteEdt().addTextChangedListener(this.textWatcher);
                this.refreshShowValue();
            } else {
                this.refreshShowValue();
                this.editText.getWriteEdt().addTextChangedListener(this.textWatcher);
            }
        }
    }

    @Override
    public void refreshEditState() {
        // Displayable "0" only makes the box INVISIBLE, so it keeps its layout space; setDisplay
        // is not called in this case.
        if (identifierMode.getDisplayable().equals("0")) {
            RelativeLayout relativeLayout = editText;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.INVISIBLE);
            }
        } else if (MetaDataDecodeUtil.isDisplayable(identifierMode, field.table_id) == 1) {
            setDisplay(true);
            boolean b = MetaDataDecodeUtil.isChange(identifierMode, field.table_id);
            // If the field cannot be changed, the box becomes read-only and unclickable, and an
            // empty typed value hides the whole field.
            if (!b) {
                ((ReadMoreController) interaction).setExpandVisible(false);
                if (editText != null) {
                    editText.setOnlyRead(true);
                    editText.setEnableClick(false);
                    editText.setWrHint("");
                    refreshShowValue();
                }
                if (!isDatasource && TextUtils.isEmpty(field.getValue().getValue())) {
                    setDisplay(false);
                }
            } else {
                // The expand arrow appears only for datasource fields whose metadata allows
                // datasource changes.
                if (isDatasource) {
                    if (MetaDataDecodeUtil.isDatasourceModify(identifierMode)) {
                        ((ReadMoreController) interaction).setExpandVisible(true);
                    } else {
                        ((ReadMoreController) interaction).setExpandVisible(false);
                    }
                } else {
                    ((ReadMoreController) interaction).setExpandVisible(false);
                }
                if (editText != null) {
                    // The box is writable only for typed values; datasource values are changed
                    // through the datasource screen.
                    editText.setOnlyRead(isDatasource);
                    editText.setEnableClick(true);
                    editText.setWrHint(isDatasource ? "" : editText.getContext().getString(StringIds.identifierHint));
                    if (!isDatasource) {
                        // The watcher is removed while the value is rewritten, so the rewrite does
                        // not run afterTextChanged and refreshView again.
                        editText.getWriteEdt().removeTextChangedListener(textWatcher);
                        refreshShowValue();
                        editText.getWriteEdt().addTextChangedListener(textWatcher);
                    } else {
                        refreshShowValue();
                    }
                }
            }
            // The required arrow shows only when the field is required at all, its table-specific
            // required result is 1, and it can be changed.
            if (required != 0) {
                if (MetaDataDecodeUtil.isRequired(identifierMode, field.table_id) == 1 && b) {
                    ((ReadMoreController) interaction).setArrowIcon(true);
                } else {
                    ((ReadMoreController) interaction).setArrowIcon(false);
                }
            } else {
                ((ReadMoreController) interaction).setArrowIcon(false);
            }
        } else {
            setDisplay(false);
        }
    }

    @Override
    public void onReset() {
        if (relationControlFields != null && relationControlFields.size() > 0) {
            relationListener.onValuesChanged(field, relationControlFields);
        }
    }

    /**
     * Converts the raw value to its display form through the schema and writes it into the box;
     * does nothing before initWidgets.
     */
    public final void refreshShowValue() {
        if (editText != null) {
            String originalValue = FieldUtil.getFieldValue(field);
            String showValue = FieldValueUtil.getShowValue(field.getSchema(), originalValue);
            editText.setWrText(showValue);
        }
    }

    @Override
    public void onFieldFocus(Field field) {
        if (isMultiple) {
            showDataListDialog();
        } else {
            this.editText.getReadTv();
            openTextEditor();
        }
    }

    @Override
    public void onFieldBlur(Field field) {
        if (isDatasource) {
            if (MetaDataDecodeUtil.isDatasourceModify(identifierMode)) {
                hideKeyboard();
                if (MetaDataDecodeUtil.isChange(identifierMode, field.table_id)) {
                    openDatasourceActivity();
                }
            }
        }
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) {
        if (jsonObject.containsKey(field.getSchema().getId())) {
            field.isNeedSendRelationRequest = false;
            List<FlowCustomClass.Option> options = new ArrayList<>();
            List<String> ids = JsonUtil.jsonToList(jsonObject.getString(field.getSchema().getId()));
            for (String id : ids) {
                String name = FieldUtil.removeDatasource(id);
                options.add(new FlowCustomClass.Option(id, name));
            }
            // Single mode keeps only the first id, or clears the value for an empty list; multiple
            // mode keeps all of them as a JSON value.
            if (!isMultiple) {
                field.getValue().setValue(options.isEmpty() ? "" : options.get(0).value);
                selectedOptions.clear();
                if (!options.isEmpty()) {
                    selectedOptions.add(options.get(0));
                }
            } else {
                multiSelectedOptions.clear();
                multiSelectedOptions.addAll(options);
                field.getValue().setValue(buildSelectedValuesJson());
            }
            refreshView();
        }
    }

    @Override
    public void onRelationChanged(final Field field) {
        this.field.isReset = false;
        if (relationMapFields != null && this.field.table_id.equals(field.table_id)) {
            if (relationMapFields.contains(field.getSchema().getId())) {
                List<Field> relationFields = FieldUtil.getRelationMapField(this.field);
                if (editable && field.isNeedSendRelationRequest) {
                    loadRelationData(relationFields, true);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        checkDisplay();
    }

}
