/*
 * Field widget for a location value stored as a JSON string with mark, x, y and address parts. The
 * text line shows "mark(x,y)", or for datasource fields the mark plus the "#@" tail of the raw
 * value. A value can come from a one-shot locator when the default type is "location", from the
 * map picker in edit mode, or from restored JSON. After each change, refreshView notifies
 * listeners, blanks or reloads related fields and reruns next-step, display and required linkage.
 * initWidgets must run before the bind methods, because they use locationText and locMode.
 */
package com.altano.coreflow.workflow.core.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.listener.FieldFocusListener;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.export.component_map.AYLocation;
import com.galveza.export.component_map.GetLocationService;
import com.galveza.export.component_map.MapServiceUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.LocMode;
import com.galveza.flowbase.util.FieldFilterUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.galveza.flowbase.util.SchemaUtil;
import com.wkjack.rxresultx.RxResultInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LocationFieldView extends DatasourceFieldProvider implements FieldFocusListener {

    public WREditText locationText;
    /**
     * Schema metadata for this field. initWidgets replaces a missing one with an empty LocMode, so
     * later calls never see null.
     */
    public LocMode locMode;
    /**
     * The activity passed to initWidgets. The read-only map view is opened with it.
     */
    public Context context;
    public ImageView iconView;
    /**
     * Kept as a field so the service stays referenced while locating runs.
     */
    public GetLocationService locationService;

    @Override
    public void refreshView() {
        Field f = field;
        // The parent is notified and calculation and expressions rerun before any related field is
        // touched.
        parentListener.onFieldChanged(f);
        sendCalculateEvent(field);
        refreshExpression();
        // Each control field is looked up by id plus "_" plus table id. When this field needs a
        // relation request, its control fields are blanked. Otherwise the fields on the cache's
        // clear list are blanked. In both cases relationListener is then told about the change.
        if (relationControlFields != null && relationControlFields.size() > 0) {
            if (field.isNeedSendRelationRequest) {
                for (String fieldId : relationControlFields) {
                    Field relationControlField = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                    if (relationControlField != null && relationControlField.getValue() != null) {
                        relationControlField.getValue().setValue("");
                    }
                }
            } else {
                List<String> fields = FlowCache.getInstance().getClearControlFields();
                if (fields != null && fields.size() > 0) {
                    for (String fieldId : fields) {
                        Field f2 = FlowCache.getInstance().getField(fieldId + "_" + field.table_id);
                        if (f2 != null && f2.getValue() != null) {
                            f2.getValue().setValue("");
                        }
                    }
                }
            }
            // 发送关联字段请求
            relationListener.onValuesChanged(field, relationControlFields);
        }
        if (provider != null && field.isNextStepRelation) {
            // 下一步流程关联
            provider.relateNextStep(field, null);
        }
        // Display linkage and required linkage both call updateFieldState. When both lists are
        // non-empty, it runs twice.
        if (provider != null && field.display != null && field.display.size() > 0) {
            // 显示联动
            provider.updateFieldState(field, null);
        }
        if (provider != null && field.required != null && field.required.size() > 0) {
            // 必填联动
            provider.updateFieldState(field, null);
        }
        // Only datasource fields redraw their text here. onLocationPicked and onMapResult redraw
        // it themselves before calling refreshView.
        if (isDatasource) {
            refreshLocationText();
        }
    }

    public final void refreshLocationText() {
        String value = field.getValue().getValue();
        // The filtered value is what gets parsed, while the "#@" check below uses the raw value.
        String filteredValue = PrimaryKeyUtils.valueFilter(value);
        String displayValue = "";
        if (FieldFilterUtil.isFieldEmpty(filteredValue)) {
            displayValue = "";
        } else {
            try {
                LocMode.DefaultBean.ValueBean valueBean = JSON.parseObject(filteredValue, LocMode.DefaultBean.ValueBean.class);
                // The text is the mark followed by the raw value's tail from its last "#@", marker
                // included. For mark "Lobby" and a raw value ending "#@Room 3", the result is
                // "Lobby#@Room 3".
                if (isDatasource && value.contains("#@")) {
                    displayValue = valueBean.getMark() + value.substring(value.lastIndexOf("#@"));
                } else {
                    // Coordinates round half-up to two places, and doubleValue drops trailing
                    // zeros. With mark "Gate", x "116.3975" and y "39.9087" give
                    // "Gate(116.4,39.91)".
                    double x = Double.parseDouble(valueBean.getX());
                    BigDecimal xBigDecimal = new BigDecimal(x);
                    double y = Double.parseDouble(valueBean.getY());
                    BigDecimal yBigDecimal = new BigDecimal(y);
                    StringBuilder sb = new StringBuilder();
                    sb.append(valueBean.getMark()).append("(").append(xBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()).append(",").append(yBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()).append(")");
                    displayValue = sb.toString();
                }
            } catch (Exception e) {
                displayValue = "";
                e.printStackTrace();
            }
        }
        if (locationText != null) {
            if (isDatasource) {
                bindDisplayText(locationText.getReadTv(), displayValue);
            } else {
                // A missing mark is appended as the word "null", and such text is shown as empty.
                if (TextUtils.isEmpty(displayValue) || displayValue.contains("null")) {
                    locationText.setWrText("");
                } else {
                    locationText.setWrText(displayValue);
                }
            }
            applyColorValue(locationText);
        }
        // The map icon is shown only for non-datasource fields.
        iconView.setVisibility(isDatasource ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initWidgets(Activity activity) {
        super.initWidgets(activity);
        context = activity;
        valueListener = this;
        locMode = SchemaUtil.getMetaDataModel(field.getSchema(), LocMode.class);
        // The null guard makes every later locMode call work on an object.
        locMode = locMode == null ? new LocMode() : locMode;

        View root = View.inflate(activity, CoreFlowResourceIds.locationFieldLayout, inputLayout);
        locationText = root.findViewById(ViewIds.locationText);
        iconView = root.findViewById(ViewIds.locationIcon);
        // The text is never typed into. Values come only from the map picker, the locator or
        // restored JSON.
        locationText.setOnlyRead(true);

        // Defaults apply only to editable, non-datasource fields whose value is still empty, so a
        // stored value is never overwritten. Type "location" starts the locator, which fills the
        // value later. Otherwise the default's toString is stored, or "" when it has no value.
        if (!isDatasource && editable && locMode.getDefaultX() != null && field.getValue() != null
                && FieldFilterUtil.isFieldEmpty(field.getValue().getValue())) {
            if ("location".equals(locMode.getDefaultX().getType())) {
                startLocating();
            } else if (locMode.getDefaultX().getValue() != null) {
                field.getValue().setValue(locMode.getDefaultX().getValue().toString());
            } else {
                field.getValue().setValue("");
            }
        }
    }

    @Override
    public void bindReadView(Activity activity, LinearLayout container, Field field) {
        super.bindReadView(activity, container, field);
        locationText.setReadClickListener(fieldClickHandler);
        // The text must be drawn before checkLines measures it on the next line.
        refreshLocationText();
        ((ReadMoreController) interaction).checkLines(locationText);
    }

    @Override
    public void bindEditView(Activity activity, LinearLayout container, Field field) {
        locationText.setReadClickListener(fieldClickHandler);
        // Datasource fields use read mode with the multiple flag. Other fields show one line
        // ellipsized at the end.
        if (isDatasource) {
            ((ReadMoreController) interaction).setReadMode(locationText, isMultiple);
        } else {
            locationText.setWrMaxLines(1);
            locationText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
            refreshLocationText();
        }
        // Without upstream relation fields, options are synced and either loaded from the
        // interface or, when a value exists and control fields are set, pushed to those fields at
        // once. With upstream fields, the current text becomes the only option, carrying the raw
        // value, and refreshView propagates it.
        if (isDatasource) {
            field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field);
            if (relationMapFields.isEmpty()) {
                if (FieldUtil.isNeedSendRelationRequest(field)) {
                    // 需要请求接口
                    syncSelectedOptions();
                    refreshLocationText();
                    loadDatasourceData();
                } else {
                    // 不需要请求接口
                    syncSelectedOptions();
                    refreshLocationText();
                    if (!TextUtils.isEmpty(FieldUtil.getFieldValue(field))
                            && !relationControlFields.isEmpty()) {
                        relationListener.onValuesChanged(field, relationControlFields);
                    }
                }
            } else {
                // 初始化时只取locationText的值
                selectedOptions.clear();
                // The text is trimmed, so whitespace-only text adds no option.
                String label = locationText.getWrText().trim();
                if (!TextUtils.isEmpty(label)) {
                    selectedOptions.add(new FlowCustomClass.Option(field.getValue().getValue(), label));
                }
                refreshView();
            }
        }
    }

    @Override
    public void refreshEditState() {
        boolean change = MetaDataDecodeUtil.isChange(locMode, field.table_id);
        // The text stays clickable in both branches. Only the expand control differs: it is hidden
        // when the field is not changeable, or when a datasource field forbids datasource
        // modification.
        if (!change) {
            ((ReadMoreController) interaction).setExpandVisible(false);
            if (locationText != null) locationText.setEnableClick(true);
        } else {
            if (isDatasource && !MetaDataDecodeUtil.isDatasourceModify(locMode)) {
                ((ReadMoreController) interaction).setExpandVisible(false);
            } else {
                ((ReadMoreController) interaction).setExpandVisible(true);
            }
            if (locationText != null) locationText.setEnableClick(true);
        }
        // Displayable "0" hides only the text, not the row. Otherwise a per-table displayable of 1
        // shows the row, with the arrow icon only when the field is required, the metadata marks
        // it required and it is changeable. Any other value hides the row.
        if (locMode.getDisplayable().equals("0")) {
            if (locationText != null) locationText.setVisibility(View.GONE);
        } else if (MetaDataDecodeUtil.isDisplayable(locMode, field.table_id) == 1) {
            setDisplay(true);
            if (required != 0 && MetaDataDecodeUtil.isRequired(locMode, field.table_id) == 1 && change) {
                ((ReadMoreController) interaction).setArrowIcon(true);
            } else {
                ((ReadMoreController) interaction).setArrowIcon(false);
            }
        } else {
            setDisplay(false);
        }
    }

    @Override
    public void onReset() {
        // On reset, the current value is sent again to the control fields.
        if (relationControlFields != null && relationControlFields.size() > 0) {
            relationListener.onValuesChanged(field, relationControlFields);
        }
    }

    private void onLocationPicked(AYLocation location) {
        LocMode.DefaultBean.ValueBean valueBean = new LocMode.DefaultBean.ValueBean();
        valueBean.setMark(location.getAddress());
        // x holds the longitude and y the latitude, both as strings, matching what
        // refreshLocationText and openMap read.
        valueBean.setX(String.valueOf(location.getLongitude()));
        valueBean.setY(String.valueOf(location.getLatitude()));
        valueBean.setCity(location.getCity());
        valueBean.setDistrict(location.getDistrict());
        valueBean.setProvince(location.getProvince());
        valueBean.setStreet(location.getStreet());
        valueBean.setStreetNumber(location.getStreetNumber());
        field.getValue().setValue(valueBean.toString());
        // The text is redrawn before refreshView, so it is current when listeners fire.
        refreshLocationText();
        refreshView();
    }

    private void onMapResult(RxResultInfo result) {
        // -1 is Activity.RESULT_OK. A cancelled picker leaves the value unchanged.
        if (-1 == result.getResultCode()) {
            Intent data = result.getData();
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String district = data.getStringExtra("district");
            String name = data.getStringExtra("name");
            // name gets a non-null string so that contains() below can run.
            if (name == null) {
                name = "";
            }
            if (name.contains(AppResourceUtils.getResourceString(StringIds.flow_location_marker)) || name.contains(AppResourceUtils.getResourceString(StringIds.flow_map))) {
                // 名称含有这两个资源文字时，使用地址信息作为name
                name = data.getStringExtra("address");
            }

            String street = data.getStringExtra("street");
            String streetNumber = data.getStringExtra("streetNumber");
            // Missing coordinates default to 0.
            double x = data.getDoubleExtra("longitude", 0);
            double y = data.getDoubleExtra("latitude", 0);
            String value = "";
            try {
                // The JSON is built by concatenation, so a null extra is stored as the string
                // "null" inside quotes. For example, a longitude of 116.4 is stored as
                // "x":"116.4".
                value = "{\"city\":\"" + city + "\", \"district\":\"" + district + "\", \"mark\":\"" + name + "\", \"province\":\"" + province + "\", \"street\":\"" + street + "\", \"streetNumber\":\"" + streetNumber + "\", \"x\":\"" + x + "\", \"y\":\"" + y + "\"}";
                field.getValue().setValue(value);
                refreshLocationText();
                refreshView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConditionMatched(Field field) {
        String id = field.getSchema().getId();
        // Display is rechecked only when the triggering field's schema id matches a rule in
        // locMode.
        if (ConditionUtil.matchRule(locMode, id)) {
            checkDisplay();
        }
    }

    public final void openMap(boolean isEdit) {
        String location = field.getValue().getValue();
        location = PrimaryKeyUtils.valueFilter(location);
        // Edit mode opens the picker and routes its result to onMapResult. A preset bundle is
        // passed only when the stored value parses and has both x and y. Otherwise the picker
        // opens with null data at 0.0, 0.0.
        if (isEdit) {
            Bundle data = null;
            if (!TextUtils.isEmpty(location)) {
                try {
                    LocMode.DefaultBean.ValueBean valueBean = JSON.parseObject(location, LocMode.DefaultBean.ValueBean.class);
                    if (!TextUtils.isEmpty(valueBean.getX()) && !TextUtils.isEmpty(valueBean.getY())) {
                        data = new Bundle();
                        data.putString("address", valueBean.getMark());
                        data.putDouble("y", Double.parseDouble(valueBean.getY()));
                        data.putDouble("x", Double.parseDouble(valueBean.getX()));
                        data.putString("name", valueBean.getMark());
                        data.putString("city", valueBean.getCity());
                        data.putBoolean("isPano", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MapServiceUtil.navigateMapLocation(activity, true, null,
                    activity.getString(StringIds.flow_location_title), 0.0,
                    0.0, data, 0, this::onMapResult);
        } else {
            // View mode opens the map at the stored latitude (y) and longitude (x). Nothing
            // happens when the value is empty or has no coordinates. The host activity must
            // implement LabelProvider.
            if (!TextUtils.isEmpty(location)) {
                try {
                    LocMode.DefaultBean.ValueBean valueBean = JSON.parseObject(location, LocMode.DefaultBean.ValueBean.class);
                    if (!TextUtils.isEmpty(valueBean.getX()) && !TextUtils.isEmpty(valueBean.getY())) {
                        MapServiceUtil.navigateMapView(context, Double.parseDouble(valueBean.getY()),
                                Double.parseDouble(valueBean.getX()), valueBean.getMark(),
                                field.getValue().getValue(), ((LabelProvider) activity).getLabel());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFieldFocus(Field nextField) {
        // Focus always opens the read-only map view.
        openMap(false);
    }

    @Override
    public void onFieldBlur(Field lastField) {
        if (!isDatasource) {
            // Changeability is checked against the table of lastField, not this field. A
            // non-datasource field opens the map in edit mode only when changeable. A datasource
            // field opens the datasource picker only when it is both changeable and allows
            // datasource modification.
            openMap(MetaDataDecodeUtil.isChange(locMode, lastField.table_id));
        } else {
            if (MetaDataDecodeUtil.isChange(locMode, lastField.table_id)
                    && MetaDataDecodeUtil.isDatasourceModify(locMode)) {

                openDatasourceActivity();
            }
        }
    }

    public final void startLocating() {
        // Each call gets a fresh service. init must come before setCallBack and start, and the fix
        // arrives in onLocationPicked.
        locationService = MapServiceUtil.getLocationService();
        locationService.init(activity);
        locationService.setCallBack(this::onLocationPicked);
        locationService.start();
    }


    /**
     * Only the first restored entry is used; an empty list clears the value.
     */
    @Override
    public void fillFromJson(JSONObject json) {
        // When the key is missing, the field keeps its value and nothing is refreshed.
        if (json.containsKey(field.getSchema().getId())) {
            // Restored values do not trigger a relation request.
            field.isNeedSendRelationRequest = false;
            List<String> data = JsonUtil.jsonToList(json.getString(field.getSchema().getId()));

            List<FlowCustomClass.Option> list = new ArrayList<>();
            for (String name : data) {
                // The option value is the raw entry, and its label has the datasource part
                // removed.
                list.add(new FlowCustomClass.Option(name, FieldUtil.removeDatasource(name)));
            }
            selectedOptions.clear();
            if (!list.isEmpty()) {
                selectedOptions.add(list.get(0));
            }
            field.getValue().setValue(list.isEmpty() ? "" : list.get(0).value);
            refreshView();
        }
    }

    @Override
    public void onRelationChanged(Field changedField) {
        // isReset is cleared on every call, even when nothing reloads.
        field.isReset = false;
        // Related data reloads only when four things hold: the changed field is in the same table,
        // its id is in relationMapFields, this field is editable, and the changed field asked for
        // a relation request.
        if (relationMapFields != null && field.table_id.equals(changedField.table_id)) {
            if (relationMapFields.contains(changedField.getSchema().getId())) {
                List<Field> relationFields = FieldUtil.getRelationMapField(field);
                // 发送关联字段请求
                if (editable && changedField.isNeedSendRelationRequest) {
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
