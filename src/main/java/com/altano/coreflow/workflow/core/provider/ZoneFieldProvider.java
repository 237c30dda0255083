/*
 * Drives a form field that holds a region value, picked either from a province, city and district
 * picker or from a datasource, on top of DatasourceFieldProvider. initWidgets must run first,
 * because it reads the ZoneMode metadata and inflates the read-only WREditText that the other
 * methods use. A picker choice, a metadata default or a JSON fill is written into the field value.
 * refreshView then passes the change on to the parent listener, a calculation event, controlled
 * fields in FlowCache, the relation listener, the FieldRelationHandler hooks, expressions and the
 * display text. Blur, not focus, opens the picker or the datasource screen when the metadata
 * allows a change.
 */
package com.altano.coreflow.workflow.core.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.Area;
import com.altano.appresource.util.RegionMessage;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.LayoutIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.entity.AreaModel;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.listener.FieldFocusListener;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.component.datepicker.pickerview.OptionsPickerView;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.ZoneMode;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FieldFocusListener so that a blur can open the area picker or the datasource screen.
 */
public class ZoneFieldProvider extends DatasourceFieldProvider implements FieldFocusListener {
    /**
     * Set in initWidgets and never null after it, since it falls back to an empty ZoneMode.
     */
    public ZoneMode zoneMode;
    /**
     * Made read-only in initWidgets and never made writable here, so the value only changes
     * through the picker, the datasource or JSON.
     */
    public WREditText editText;

    @Override
    public void refreshView() {
        parentListener.onFieldChanged(field);
        // Unlike the identifier field, this also sends a calculation event for each change.
        sendCalculateEvent(field);
        if (relationControlFields != null && relationControlFields.size() > 0) {
            // Clear the values of the controlled fields before the relation request is sent again
            if (field.isNeedSendRelationRequest) {
                for (String s : relationControlFields) {
                    // Lookup keys join id and table id with an underscore: id "city" in table "t1"
                    // gives "city_t1"; missing fields or null values are skipped.
                    Field f = FlowCache.getInstance().getField(s + "_" + field.table_id);
                    if (f != null && f.getValue() != null) {
                        f.getValue().setValue("");
                    }
                }
            } else {
                // When no relation request is pending, FlowCache's clear-list fields are emptied
                // instead.
                List<String> clearFields = FlowCache.getInstance().getClearControlFields();
                if (clearFields != null && clearFields.size() > 0) {
                    for (String s : clearFields) {
                        Field f = FlowCache.getInstance().getField(s + "_" + field.table_id);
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
        if (provider != null && field.display != null && field.display.size() > 0) {
            provider.updateFieldState(field, null);
        }
        if (provider != null && field.required != null && field.required.size() > 0) {
            provider.updateFieldState(field, null);
        }
        refreshExpression();
        // The display is always refreshed, because the read-only box only ever shows text taken
        // from the value.
        refreshShowValue();
    }

    @Override
    public void initWidgets(final Activity activity) {
        super.initWidgets(activity);
        valueListener = this;
        zoneMode = SchemaUtil.getMetaDataModel(field.getSchema(), ZoneMode.class);
        if (null == zoneMode) {
            zoneMode = new ZoneMode();
        }
        // Inflates the shared edit layout into inputLayout, which the superclass call is expected
        // to have prepared.
        View view = View.inflate(activity, LayoutIds.field_edit, inputLayout);
        editText = (WREditText) view.findViewById(ViewIds.wrEditText);
        editText.setOnlyRead(true);
        editText.setWrHint(activity.getString(StringIds.zoneHint));
    }

    @Override
    public void bindReadView(Activity activity, final LinearLayout inputLayout, Field field) {
        // Read mode clears the hint; datasource values go through bindValueText, and picker values
        // are shown through refreshShowValue.
        super.bindReadView(activity, inputLayout, field);
        editText.setReadClickListener(fieldClickHandler);
        editText.setWrHint("");
        if (isDatasource) {
            bindValueText(editText.getReadTv());
        } else {
            refreshShowValue();
        }
        applyColorValue(editText);
        ((ReadMoreController) interaction).checkLines(editText);
    }

    @Override
    public void bindEditView(Activity activity, final LinearLayout inputLayout, final Field field) {
        editText.setReadClickListener(fieldClickHandler);

        // Datasource fields use the read-more mode; picker fields show one ellipsized line.
        if (isDatasource) {
            ((ReadMoreController) interaction).setReadMode(editText, isMultiple);
        } else {
            editText.setWrMaxLines(1);
            editText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        }
        if (isDatasource) {
            // Stores the flag on the field before branching, so refreshView and onRelationChanged
            // see it later.
            field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field);
            if (relationMapFields.isEmpty()) {
                if (!FieldUtil.isNeedSendRelationRequest(field)) {
                    syncSelectedOptions();
                    refreshShowValue();
                    // The controlled fields are notified only when the field already has a value
                    // and controls at least one field.
                    if (!TextUtils.isEmpty(FieldUtil.getFieldValue(field))) {
                        if (!relationControlFields.isEmpty()) {
                            relationListener.onValuesChanged(field, relationControlFields);
                        }
                    }
                } else {
                    syncSelectedOptions();
                    refreshShowValue();
                    loadDatasourceData();
                }
            } else {
                // With relation-map fields, only the selection and display are synced here.
                syncSelectedOptions();
                refreshShowValue();
            }
            // With form status 1, refreshView runs whichever datasource branch was taken.
            if (1 == formInfo.getStatus()) {
                refreshView();
            }
        } else {
            // An empty picker value takes the metadata default, or "" if the default carries no
            // value, and then runs refreshView.
            if (TextUtils.isEmpty(this.field.getValue().getValue()) && zoneMode.getDefaultX() != null) {
                if (zoneMode.getDefaultX().getValue() != null) {
                    this.field.getValue().setValue(zoneMode.getDefaultX().getValue());
                } else {
                    this.field.getValue().setValue("");
                }
                refreshShowValue();
            } else {
                refreshShowValue();
                // Otherwise refreshView runs only with form status 1 and a non-empty value; every
                // other case returns after updating the display.
                if (1 == formInfo.getStatus()) {
                    if (TextUtils.isEmpty(FieldUtil.getFieldValue(this.field))) {
                        return;
                    }
                } else {
                    return;
                }
            }
            refreshView();
        }
    }

    @Override
    public void refreshEditState() {
        // Computed once and reused below, so clicking and the required arrow both follow the same
        // change permission.
        boolean modify = MetaDataDecodeUtil.isChange(zoneMode, field.table_id);
        if (!modify) {
            ((ReadMoreController) interaction).setExpandVisible(false);
            if (editText != null) {
                editText.setEnableClick(false);
            }
        } else {
            if (isDatasource) {
                if (MetaDataDecodeUtil.isDatasourceModify(zoneMode)) {
                    ((ReadMoreController) interaction).setExpandVisible(true);
                } else {
                    ((ReadMoreController) interaction).setExpandVisible(false);
                }
            } else {
                ((ReadMoreController) interaction).setExpandVisible(true);
            }
            if (editText != null) {
                editText.setEnableClick(true);
            }
        }

        // Only a displayable result of 0 hides the field; any other result shows it.
        if (MetaDataDecodeUtil.isDisplayable(zoneMode, field.table_id) == 0) {
            setDisplay(false);
        } else {
            setDisplay(true);
            if (required != 0) {
                // The required arrow needs the field to be required at all, a table-specific
                // required result of 1, and change permission.
                if (MetaDataDecodeUtil.isRequired(zoneMode, field.table_id) == 1 && modify) {
                    ((ReadMoreController) interaction).setArrowIcon(true);
                } else {
                    ((ReadMoreController) interaction).setArrowIcon(false);
                }
            } else {
                ((ReadMoreController) interaction).setArrowIcon(false);
            }
        }
    }

    @Override
    public void onReset() {
        // After a reset the relation listener is told again, so the controlled fields refresh.
        if (relationControlFields != null && relationControlFields.size() > 0) {
            relationListener.onValuesChanged(field, relationControlFields);
        }
    }

    /**
     * The three indices must lie within the nested lists built by showAreaPicker. Indices 0, 1 and
     * 2 pick provinces[0], cities[0][1] and districtGroups[0][1][2], and their names are joined
     * with single spaces into a value such as "A B C".
     */
    private void applyAreaSelection(
        List<AreaModel> provinces,
        List<List<AreaModel>> cities,
        List<List<List<AreaModel>>> districtGroups,
        int provinceIndex,
        int cityIndex,
        int districtIndex
    ) {
        String provinceName = provinces.get(provinceIndex).getPickerViewText();
        String cityName = cities.get(provinceIndex).get(cityIndex).getPickerViewText();
        String districtName = districtGroups.get(provinceIndex).get(cityIndex).get(districtIndex).getPickerViewText();
        String areaStr = provinceName + " " + cityName + " " + districtName;
        field.getValue().setValue(areaStr);
        refreshView();
    }

    @Override
    public void onConditionMatched(Field field) {
        // Visibility is re-evaluated only when a ZoneMode rule refers to the changed field.
        String id = field.getSchema().getId();
        if (ConditionUtil.matchRule(zoneMode, id)) {
            checkDisplay();
        }
    }

    /**
     * Flattens the area tree into three parallel lists, so that index i in cities and
     * districtGroups belongs to provinces[i] and index j inside them to that province's city j.
     * The picker's index triples rely on this alignment. Each level is read from getSubArea.
     */
    public final void showAreaPicker(final Context context, String title) {
        List<Area> areaList = RegionMessage.getAreaData(context);
        final List<AreaModel> provinces = new ArrayList<>(areaList.size());
        final List<List<AreaModel>> cities = new ArrayList<>();
        final List<List<List<AreaModel>>> districtGroups = new ArrayList<>();
        for (Area province : areaList) {
            List<AreaModel> cityModels = new ArrayList<>();
            List<List<AreaModel>> districtModelGroups = new ArrayList<>();
            for (Area city : province.getSubArea()) {
                cityModels.add(new AreaModel(city));
                List<AreaModel> districts = new ArrayList<>();
                for (Area district : city.getSubArea()) {
                    districts.add(new AreaModel(district));
                }
                districtModelGroups.add(districts);
            }
            districtGroups.add(districtModelGroups);
            cities.add(cityModels);
            provinces.add(new AreaModel(province));
        }
        // The selection callback gets the chosen province, city and district indices and writes
        // the joined names through applyAreaSelection.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(context, (provinceIndex, cityIndex, districtIndex) -> {
            applyAreaSelection(provinces, cities, districtGroups, provinceIndex, cityIndex, districtIndex);
        }).setTitleText(title)
            .setTextColorCenter(0xFF000000)
            .setContentTextSize(18)
            .setDividerColor(0xFF77AAEE)
            .build();
        pickerView.setPicker(provinces, cities, districtGroups);
        pickerView.show();
    }

    @Override
    public void onFieldFocus(Field field) {
        // Focus always opens the text editor, even though the box itself is read-only.
        editText.getReadTv();
        openTextEditor();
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
    public void onFieldBlur(Field field) {
        if (MetaDataDecodeUtil.isChange(zoneMode, field.table_id)) {
            if (!isDatasource) {
                showAreaPicker(this.editText.getContext(), field.getSchema().getTitle());
            }else {
                if (MetaDataDecodeUtil.isDatasourceModify(zoneMode)) {
                    openDatasourceActivity();
                }
            }
        }
    }

    @Override
    public void fillFromJson(JSONObject jsonObject) {
        // The JSON holds a list of ids under this field's id; only the first becomes the value, and
        // an empty list clears the value.
        if (jsonObject.containsKey(field.getSchema().getId())) {
            field.isNeedSendRelationRequest = false;
            List<FlowCustomClass.Option> options = new ArrayList<>();
            List<String> ids = JsonUtil.jsonToList(jsonObject.getString(field.getSchema().getId()));
            for (String id : ids) {
                String name = FieldUtil.removeDatasource(id);
                options.add(new FlowCustomClass.Option(id, name));
            }
            selectedOptions.clear();
            if (!options.isEmpty()) {
                selectedOptions.add(options.get(0));
                field.getValue().setValue(options.get(0).value);
            } else {
                field.getValue().setValue("");
            }
            refreshView();
        }
    }

    @Override
    public void onRelationChanged(Field field) {
        this.field.isReset = false;
        if (relationMapFields != null && this.field.table_id.equals(field.table_id) && relationMapFields.contains(field.getSchema().getId())) {
            List<Field> relationFields = FieldUtil.getRelationMapField(this.field);
            if (editable && field.isNeedSendRelationRequest) {
                loadRelationData(relationFields, true);
            }
        }
    }

    @Override
    public void onRefresh() {
        checkDisplay();
    }
}
