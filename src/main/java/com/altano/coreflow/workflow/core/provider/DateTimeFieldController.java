/*
 * Drives a date-time form field. It builds a read-only text widget, keeps the field value as a
 * string in the field's date pattern, and lets the user change it through a bottom date-time
 * picker or, for datasource fields, a datasource screen. initWidgets must run before the bind
 * methods, because it creates readField, dateFormat and limitDate, which the rest of the class
 * reads. Each value change goes through updateDisplayText, which also refreshes pickedDate for the
 * next picker. refreshRelations and refreshExpression follow so that dependent fields,
 * calculations and next-step rules see the new value.
 */
package com.altano.coreflow.workflow.core.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.altano.appresource.util.ToastUtil;
import com.altano.coreflow.CoreFlowResourceIds;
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
import com.galveza.component.datepicker.datetime.SlideDateTimeListener;
import com.galveza.component.datepicker.datetime.SlideDateTimePicker;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.DateTimeMode;
import com.galveza.flowbase.util.DateTimeUtil;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.SchemaUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DateTimeFieldController extends DatasourceFieldProvider implements FieldFocusListener {
    public Date pickedDate;                            // 当前值对应的日期，用作选择器初始日期
    public DateTimeMode dateTimeMode;                  // 通用日期组件信息
    public SimpleDateFormat dateFormat;                // 当前日期组件格式
    public Date limitDate;                             // 系统时间，用于日期限制比较
    /**
     * Created in initWidgets. updateDisplayText and refreshEditState check it for null, while the
     * bind methods and onFieldFocus use it directly.
     */
    public WREditText readField;

    /**
     * 日期选择监听器：清空时将字段值置空；否则先校验日期限制，再写入格式化后的日期
     */
    public SlideDateTimeListener dateTimeListener = new SlideDateTimeListener() {
        // A null date comes from the picker's clear button. The value becomes empty and the same
        // refresh sequence as a normal pick runs.
        @Override
        public void onDateTimeSet(DialogFragment dialog, Date date) {
            // 清空字段值重置状态
            if (date == null) {
                dialog.dismiss();
                field.getValue().setValue("");
                updateDisplayText();
                refreshRelations();
                refreshExpression();
                return;
            }

            // 日期限制
            if (checkDateLimit(DateTimeFieldController.this, date)) {
                // A rejected date leaves the dialog open and the value unchanged, so the user can
                // pick again.
                return;
            }

            // 选中日期
            Date pickDate = date;
            // With the equal limit, the picked date is ignored and limitDate is stored instead.
            // The saved value is therefore always limitDate in the field's pattern.
            if ("equal".equals(dateTimeMode.getDate_limit())) {
                pickDate = limitDate;
            }
            dialog.dismiss();
            String value = dateFormat.format(pickDate);
            field.getValue().setValue(value);

            updateDisplayText();
            refreshRelations();
            refreshExpression();
        }
    };

    /**
     * Returns true when the date must be rejected, after showing a warning toast that names the
     * field. Both dates are formatted and parsed back, which cuts them to the precision of the
     * field's pattern: with a day-only pattern, 09:00 and 18:00 on the same day compare equal.
     */
    public static boolean checkDateLimit(DateTimeFieldController provider, Date date) {
        String limit = provider.dateTimeMode.getDate_limit();
        try {
            String pickDateString = provider.dateFormat.format(date);
            Date pickDate = provider.dateFormat.parse(pickDateString);

            String toCompareString = provider.dateFormat.format(provider.limitDate);
            Date needCompareDate = provider.dateFormat.parse(toCompareString);

            // Date.compareTo yields -1, 0 or 1. Example: with limit less and a pick on the limit
            // day, the result is 0, which is not -1, so the less tip fires. notless rejects only
            // -1, so the same pick passes there.
            int compareResult = pickDate.compareTo(needCompareDate);

            if (!TextUtils.isEmpty(limit)) {
                int resId;
                if (limit.equals("less") && compareResult != -1) {
                    resId = StringIds.dateLimitLessTip;
                } else if (limit.equals("notless") && compareResult == -1) {
                    resId = StringIds.dateLimitNotLessTip;
                } else if (limit.equals("more") && compareResult != 1) {
                    resId = StringIds.dateLimitMoreTip;
                } else if (limit.equals("notgreater") && compareResult == 1) {
                    resId = StringIds.dateLimitNotGreaterTip;
                } else {
                    // Any other limit word accepts the date.
                    return false;
                }
                String limitTip = provider.activity.getString(resId, provider.field.getSchema().getTitle());
                ToastUtil.getInstance().showToast(limitTip, ToastUtil.TOAST_TYPE.WARNING);
                return true;
            }
            return false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, and it counts as a rejection without showing a
        // toast.
        return true;
    }

    /**
     * Applies a datasource result keyed by this field's schema id; a result without that key
     * leaves the field untouched. isNeedSendRelationRequest is set to false before refreshView.
     * Because of that, refreshRelations blanks only the cache's clear-list fields rather than
     * every control field.
     */
    @Override
    public void fillFromJson(com.alibaba.fastjson.JSONObject result) {
        // 数据源获取初始化
        if (result.containsKey(field.getSchema().getId())) {
            field.isNeedSendRelationRequest = false;
            List<String> options = JsonUtil.jsonToList(result.getString(field.getSchema().getId()));
            List<FlowCustomClass.Option> validOptions = new ArrayList<>();
            for (String option : options) {
                validOptions.add(new FlowCustomClass.Option(option, FieldUtil.removeDatasource(option)));
            }
            selectedOptions.clear();
            // Only the first datasource option is kept. An empty list clears the value.
            if (!validOptions.isEmpty()) {
                selectedOptions.add(validOptions.get(0));
                field.getValue().setValue(validOptions.get(0).value);
            } else {
                field.getValue().setValue("");
            }
            refreshView();
        }
    }

    @Override
    public void onFieldBlur(Field field) {
        // Nothing opens unless the mode allows editing for this field's table.
        boolean isChange = MetaDataDecodeUtil.isChange(dateTimeMode, field.table_id);
        if (isChange) {
            // 渲染时间选择器
            if (!isDatasource) {
                // pickedDate comes from updateDisplayText, which sets it to the parsed current
                // value, or to now when the value is empty.
                SlideDateTimePicker.Builder dateTimePicker = new SlideDateTimePicker.Builder(activity.getSupportFragmentManager())
                        .setTitle(field.getSchema().getTitle())
                        .setListener(dateTimeListener)
                        .setInitialDate(new Date())
                        .setIs24HourTime(true)
                        .setInitialDate(pickedDate);
                // 获取时间粒度
                int dateTimeLength = 6;// 默认6
                try {
                    String metaData = this.field.getSchema().getMetadata();
                    JSONObject jsonObject = new JSONObject(metaData);

                    JSONArray datetime = jsonObject.optJSONObject("datetime").optJSONArray("options");
                    if (datetime != null) {
                        dateTimeLength = datetime.length();
                    }
                } catch (Exception iniExc) {
                    iniExc.printStackTrace();
                }

                // 配置时间粒度
                dateTimePicker.setDateTimeLength(dateTimeLength)
                        // 添加清除按钮
                        .setShowClearDateTime(!TextUtils.isEmpty(field.getValue().getValue()))
                        .build()
                        .showBottom();
            } else {
                // 弹出数据源
                if (MetaDataDecodeUtil.isDatasourceModify(dateTimeMode)) {
                    // Datasource fields open the datasource screen only when the mode also allows
                    // datasource changes.
                    openDatasourceActivity();
                }
            }
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void initWidgets(Activity activity) {
        // super runs first, because the code below reads inputLayout, editable and isDatasource
        // from the base class.
        super.initWidgets(activity);
        valueListener = this;

        dateTimeMode = SchemaUtil.getMetaDataModel(field.getSchema(), DateTimeMode.class);
        // A schema without date-time metadata still gets an empty mode object, so later calls have
        // something to read.
        if (dateTimeMode == null) dateTimeMode = new DateTimeMode();

        View contentView = View.inflate(activity, CoreFlowResourceIds.dateTimeFieldLayout, inputLayout);
        readField = contentView.findViewById(ViewIds.dateTimeInput);
        readField.setOnlyRead(true);

        // The format must exist before the system time is parsed below and before any display
        // update or limit check.
        dateFormat = new SimpleDateFormat(DateTimeUtil.getTimeFormat(field));

        try {
            // When the schema gives a system time, it is parsed with the field's own pattern. An
            // empty or unparsable system time falls back to the device's current time.
            limitDate = TextUtils.isEmpty(field.getSchema().getSystemTime()) ? new Date() : dateFormat.parse(field.getSchema().getSystemTime());
        } catch (ParseException e) {
            e.printStackTrace();
            limitDate = new Date();
        }

        // A stored value starting with 0 is not kept. Read-only fields are hidden, and editable
        // ones are cleared so that the default below can fill them.
        if (!TextUtils.isEmpty(field.getValue().getValue()) && field.getValue().getValue().startsWith("0")) {
            if (!editable) {
                setDisplay(false);
            } else {
                field.getValue().setValue("");
            }
        }

        // 读取时间默认值，字段为空时填入
        if (!isDatasource && editable) {
            // Unlike refreshEditState, the default here fills only an empty value.
            // refreshExpression runs whenever a default is configured, even if nothing was
            // written.
            if (dateTimeMode.getDefaultX() != null && field.getValue() != null) {
                String defaultValue = DefValueUtil.getDefaultValueForDateTime(dateTimeMode.getDefaultX());
                if (!TextUtils.isEmpty(defaultValue) && !defaultValue.startsWith("0") && TextUtils.isEmpty(field.getValue().getValue())) {
                    field.getValue().setValue(defaultValue);
                }
                refreshExpression();
            }
        }
    }

    @Override
    public void bindReadView(Activity activity, LinearLayout inputLayout, Field field) {
        super.bindReadView(activity, inputLayout, field);

        // readField must already exist from initWidgets.
        readField.setReadClickListener(fieldClickHandler);

        // Datasource values are rendered through bindValueText. Plain dates go through
        // updateDisplayText, which also sets pickedDate.
        if (isDatasource) {
            bindValueText(readField.getReadTv());
        } else {
            updateDisplayText();
        }
        applyColorValue(readField);
        ((ReadMoreController) this.interaction).checkLines(readField);
    }

    @Override
    public void bindEditView(Activity activity, LinearLayout inputLayout, Field field) {
        // 添加 点击事件
        readField.setReadClickListener(fieldClickHandler);
        if (isDatasource) {
            ((ReadMoreController) this.interaction).setReadMode(readField, this.isMultiple);
        } else {
            readField.setWrMaxLines(1);
            readField.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
            readField.setWrHint(activity.getString(StringIds.dateTimeHint));
        }

        // For a datasource edit view with no relation map fields, the code either loads datasource
        // data now or, when no request is needed, pushes an existing value to the controlled
        // fields. With relation map fields it only syncs the single selection and refreshes.
        if (isDatasource) {
            field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field);
            if (relationMapFields.isEmpty()) {
                if (FieldUtil.isNeedSendRelationRequest(field)) {
                    syncSelectedOptions();
                    updateDisplayText();
                    loadDatasourceData();
                } else {
                    syncSelectedOptions();
                    updateDisplayText();
                    if (!TextUtils.isEmpty(FieldUtil.getFieldValue(field)) && !relationControlFields.isEmpty()) {
                        relationListener.onValuesChanged(field, relationControlFields);
                    }
                }
            } else {
                syncSingleSelectedOptions();
                refreshView();
            }
        } else {
            updateDisplayText();
            // For a plain date field with form status 1 and a stored value, refreshView runs so
            // that relations and expressions see the initial value.
            if (1 == formInfo.getStatus()) {
                String value = FieldUtil.getFieldValue(field);
                if (!TextUtils.isEmpty(value)) {
                    refreshView();
                }
            }
        }
    }

    @Override
    public void refreshEditState() {
        // When editing is not allowed, clicks are disabled. Any valid default then overwrites the
        // current value, even a non-empty one, and the full refresh follows.
        boolean isChange = MetaDataDecodeUtil.isChange(dateTimeMode, field.table_id);
        if (!isChange) {
            ((ReadMoreController) interaction).setExpandVisible(false);
            if (readField != null) {
                readField.setEnableClick(false);
                if (!isDatasource && readField != null && dateTimeMode.getDefaultX() != null) {
                    String defaultValue = DefValueUtil.getDefaultValueForDateTime(dateTimeMode.getDefaultX());
                    if (!TextUtils.isEmpty(defaultValue) && !defaultValue.startsWith("0")) {
                        field.getValue().setValue(defaultValue);
                    }
                    updateDisplayText();

                    refreshRelations();
                    refreshExpression();
                }
            }
        } else {
            // The expand control is shown for plain date fields, and for datasource fields only
            // when the datasource may be changed.
            boolean databaseModify = !isDatasource || MetaDataDecodeUtil.isDatasourceModify(dateTimeMode);
            ((ReadMoreController) interaction).setExpandVisible(databaseModify);
            if (readField != null) readField.setEnableClick(true);
            if (!isDatasource) updateDisplayText();
        }

        // A displayable flag of 0 hides only readField, without calling setDisplay. Otherwise
        // per-table displayability decides. The required arrow needs three things together: a
        // non-zero required flag, a per-table required match and edit permission.
        if (dateTimeMode.getDisplayable().equals("0")) {
            // 隐藏 视图
            if (readField != null) {
                readField.setVisibility(View.GONE);
            }
        } else {
            // 展示 视图
            if (MetaDataDecodeUtil.isDisplayable(dateTimeMode, field.table_id) == 1) {
                setDisplay(true);
                if (required != 0 && MetaDataDecodeUtil.isRequired(dateTimeMode, field.table_id) == 1 && isChange) {
                    ((ReadMoreController) interaction).setArrowIcon(true);
                } else {
                    ((ReadMoreController) interaction).setArrowIcon(false);
                }
            } else {
                setDisplay(false);
            }
        }
    }

    @Override
    public void onReset() {
        // On reset, controlled fields are notified only when this field has any.
        if (relationControlFields != null && relationControlFields.size() > 0) {
            relationListener.onValuesChanged(field, relationControlFields);
        }
    }

    @Override
    public void onConditionMatched(Field field) {
        String fieldId = field.getSchema().getId();
        // checkDisplay runs only when a rule matches, while range matching always runs for the
        // changed field's id.
        if (ConditionUtil.matchRule(dateTimeMode, fieldId)) {
            checkDisplay();
        }
        FormFieldUtil.matchRangeForDateTime(dateTimeMode.getRange(), fieldId);
    }

    @Override
    public void refreshView() {
        // updateDisplayText runs here only for datasource fields; date picks call it themselves
        // before refreshing.
        refreshRelations();
        refreshExpression();
        if (isDatasource) updateDisplayText();
    }

    /**
     * Parses the shown text back with dateFormat, so pickedDate tracks the value only when
     * getShowValue returns text in the field's own pattern. On a parse failure, pickedDate keeps
     * its previous date.
     */
    public final void updateDisplayText() {
        if (readField != null) {
            String dateString = FieldValueUtil.getShowValue(field.getSchema(), FieldUtil.getFieldValue(field));
            readField.setWrText(dateString);
            try {
                if (!TextUtils.isEmpty(dateString)) {
                    pickedDate = dateFormat.parse(dateString);
                } else {
                    // 无值时默认当前日期
                    pickedDate = new Date();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFieldFocus(Field field) {
        readField.getReadTv();
        openTextEditor();
    }

    @Override
    public void onTextChanged(Field field, String text, String tag) {
        // The tag, not the text, is stored as the value, and expressions are not refreshed here.
        this.field.getValue().setValue(tag);
        updateDisplayText();
        refreshRelations();
    }

    @Override
    public void onRelationChanged(Field controlField) {
        // isReset is cleared before the early return, so this happens even for changes in
        // unrelated fields.
        field.isReset = false;
        // A reload happens only for a control field from the same table whose schema id is in
        // relationMapFields. This field must also be editable, and the control field must ask for
        // a request.
        if (relationMapFields == null || !field.table_id.equals(controlField.table_id) || !relationMapFields.contains(controlField.getSchema().getId()))
            return;
        List<Field> relationMapField = FieldUtil.getRelationMapField(field);
        if (editable && controlField.isNeedSendRelationRequest) {
            loadRelationData(relationMapField, true);
        }
    }

    @Override
    public void onRefresh() {
        checkDisplay();
    }

    /**
     * The shared refresh after any value change. It notifies the parent and the calculation,
     * blanks dependent fields, informs the relation listener, and updates next-step and
     * field-state rules.
     */
    public final void refreshRelations() {
        parentListener.onFieldChanged(field);
        sendCalculateEvent(field);
        // 联动选择
        if (relationControlFields != null && relationControlFields.size() > 0) {
            // When this field sends relation requests, every control field is blanked; otherwise
            // only the ids in the cache's clear list are. Cached fields are keyed as field id,
            // underscore, table id, so field f1 in table t2 is looked up as f1_t2.
            if (field.isNeedSendRelationRequest) {
                for (String controlFieldId : relationControlFields) {
                    Field bindField = FlowCache.getInstance().getField(controlFieldId + "_" + field.table_id);
                    if (bindField != null && bindField.getValue() != null) {
                        bindField.getValue().setValue("");
                    }
                }
            } else {
                List<String> clearControlFields = FlowCache.getInstance().getClearControlFields();
                if (clearControlFields != null && clearControlFields.size() > 0) {
                    for (String fieldId : clearControlFields) {
                        Field bindField = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                        if (bindField != null && bindField.getValue() != null) {
                            bindField.getValue().setValue("");
                        }
                    }
                }
            }
            relationListener.onValuesChanged(field, relationControlFields);
        }
        // When provider is null, the next-step and field-state updates are skipped.
        if (provider != null && field.isNextStepRelation)
            provider.relateNextStep(field, null);
        if (provider != null && field.display != null && field.display.size() > 0)
            provider.updateFieldState(field, null);
        if (provider != null && field.required != null && field.required.size() > 0)
            provider.updateFieldState(field, null);
    }
}
