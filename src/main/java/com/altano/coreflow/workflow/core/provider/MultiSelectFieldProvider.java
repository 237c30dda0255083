/*
 * Handles a multi-select form field whose value is stored as a JSON array string of option values.
 * initWidgets reads the RadioMode metadata and inflates the views, then bindEditView seeds the
 * selection from the stored value or the configured default. bindEditView also chooses between a
 * read-only text summary and tiled option labels. A pick from the picker dialog, a tiled label or
 * fillFromJson replaces multiSelectedOptions and writes the rebuilt value into the field.
 * refreshView then propagates the change to the parent listener, calculations, related fields and
 * dependent field states, and redraws the summary text. selectedOptions2 is a separate working
 * copy used only by the tiled labels.
 */
package com.altano.coreflow.workflow.core.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.core.adapter.OptionLabelAdapter;
import com.altano.coreflow.workflow.core.inter.MinHeightSetter;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.listener.FieldFocusListener;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.altano.coreflow.workflow.core.view.MoreLabelLayout;
import com.altano.coreflow.workflow.core.view.OptionPickerDialog;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.RadioMode;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectFieldProvider extends DatasourceFieldProvider implements FieldFocusListener{

    /**
     * Text summary of the selection; it is shown unless the field is editable in tiling mode.
     */
    public WREditText textView;
    /**
     * Tiled option labels, used instead of textView when the display mode is "tiling".
     */
    public MoreLabelLayout labelLayout;
    public View rootView2;
    /**
     * Never null after initWidgets, because a default RadioMode replaces missing metadata.
     */
    public RadioMode radioMode;
    public OptionLabelAdapter adapter;

    /**
     * Working selection handed to the tiling adapter; it is rebuilt from multiSelectedOptions on
     * every setupTilingAdapter call and copied back on each tap.
     */
    public List<FlowCustomClass.Option> selectedOptions2 = new ArrayList<>();
    @Override
    public void onConditionMatched(Field field) {
        String key = field.getSchema().getId();
        // Editability is read before the rule check, but it is only used in the tiling branch
        // below.
        boolean change = MetaDataDecodeUtil.isChange(radioMode,this.field.table_id);
        if (!ConditionUtil.matchRule(radioMode, key)) {
            return;
        }

        checkDisplay();

        // Only tiling mode needs its labels rebuilt after a matching condition; other modes stop
        // after checkDisplay.
        if (!"tiling".equals(radioMode.getDisplaymode()))return;
        textView.setVisibility(View.GONE);
        labelLayout.setVisibility(View.VISIBLE);
        labelLayout.setMaxNumber(allOptions.size());

        // A "row" direction picks the adapter without minimum label width, which routes taps
        // through labelLayout's listener; any other direction limits minimum width and routes taps
        // through the adapter.
        if ("row".equals(radioMode.getDirection())){
            setupTilingAdapter(false);
        }else {
            setupTilingAdapter(true);
        }

        // When the field is not editable for this table, the labels just built are hidden again in
        // favour of the text summary, and the current value is propagated again.
        if (!change) {
            ((ReadMoreController) interaction).applyLayout(true);
            textView.setVisibility(View.VISIBLE);
            labelLayout.setVisibility(View.GONE);
            refreshView();
        }

    }
    @Override
    public void refreshView() {
        // Order matters: listeners and calculations see the new value before related fields are
        // cleared, dependents are updated and the summary text is redrawn.
        parentListener.onFieldChanged(field);
        sendCalculateEvent(field);
        if (relationControlFields != null && relationControlFields.size() > 0 ) {
            // With a pending relation request, each control field of the same table is cleared,
            // using the cache key id plus "_" plus table_id, for example "f1_t2". Otherwise the
            // global clear list from FlowCache is cleared instead.
            if (field.isNeedSendRelationRequest) {
                for (String id : relationControlFields) {
                    Field relatedField = FlowCache.getInstance().getField(id + "_" + field.table_id);
                    {
                        if (relatedField != null && relatedField.getValue() != null) {
                            relatedField.getValue().setValue("");

                        }
                    }
                }
            } else {
                List<String> clearList = FlowCache.getInstance().getClearControlFields();
                if (clearList != null && clearList.size() > 0) {
                    for (String id : clearList) {
                        Field relatedField = FlowCache.getInstance().getField(id + "_" + field.table_id);
                        {
                            if (relatedField != null && relatedField.getValue() != null) {
                                relatedField.getValue().setValue("");

                            }
                        }
                    }
                }
            }
            // Dependents are notified only when this field has control fields at all.
            relationListener.onValuesChanged(field,relationControlFields);

        }
        if (provider != null && field.isNextStepRelation) {
            provider.relateNextStep(field, null);
        }
        if (provider != null) {
            // updateFieldState runs once for each non-empty rule list, so it runs twice when both
            // display and required rules are set.
            if (field.display != null && field.display.size() > 0) {
                provider.updateFieldState(field, null);
            }
        }
        if (provider != null) {
            if (field.required != null && field.required.size() > 0) {
                provider.updateFieldState(field, null);
            }
        }


        refreshExpression();
        updateShowText();
    }

    /**
     * Builds a new adapter each call. When b is true, the adapter limits minimum label width and
     * handles taps itself; when b is false, taps come through labelLayout's item listener.
     */
    public final void setupTilingAdapter(boolean b) {
        selectedOptions2.clear();
        // The working copy starts from the confirmed selection, so taps that are never stored do
        // not survive a rebuild.
        if (multiSelectedOptions != null && multiSelectedOptions.size() > 0) {
            for (FlowCustomClass.Option item : multiSelectedOptions) {
                selectedOptions2.add(item);
            }
        }
        adapter = new OptionLabelAdapter(activity);
        adapter.multiSelect = isMultiple;
        adapter.setOptions(allOptions);
        adapter.selectedIndex = 0;
        adapter.setSelectedOptions(selectedOptions2);
        adapter.limitTitleWidth = true;
        adapter.limitMinWidth = b;
        adapter.useFullWidth = true;
        labelLayout.setAdapter(adapter);
        // titleView has no width until layout has run, so the reserved width is filled in after
        // the first global layout. The listener removes itself, so this runs only once per call.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听器
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                adapter.reservedWidth = titleView.getWidth();
                adapter.notifyDataSetChanged();
            }
        });

        if (b){
            adapter.clickListener = new OptionLabelAdapter.OnOptionClickListener() {
                @Override
                public void onOptionClick(int position) {
                    if (selectedOptions2 == null) {
                        selectedOptions2 = new ArrayList<>();
                    }
                    // A tap toggles membership: an option already in the list is removed,
                    // otherwise it is appended, so the list keeps the order of selection.
                    if (selectedOptions2.contains(allOptions.get(position))) {
                        selectedOptions2.remove(allOptions.get(position));
                    } else {
                        selectedOptions2.add(allOptions.get(position));
                    }
                    adapter.selectedIndex = 0;
                    adapter.notifyDataSetChanged();
                    List<FlowCustomClass.Option> items = new ArrayList<>();
                    items.clear();
                    if (selectedOptions2 != null && !selectedOptions2.isEmpty()) {
                        items.addAll(selectedOptions2);
                    }
                    // Same commit sequence as the picker and JSON paths: replace
                    // multiSelectedOptions, store the rebuilt value, then propagate with
                    // refreshView.
                    multiSelectedOptions.clear();
                    multiSelectedOptions.addAll(items);
                    field.getValue().setValue(buildSelectedValuesJson());
                    refreshView();
                }
            };
        }else {
            labelLayout.setOnItemSelectListener(new MoreLabelLayout.OnItemSelectListener() {
                @Override
                public void onItemSelected(View view, int position, int id) {
                    if (selectedOptions2 == null) {
                        selectedOptions2 = new ArrayList<>();
                    }
                    // Same toggle and commit as the adapter click path, for the row layout.
                    if (selectedOptions2.contains(allOptions.get(position))) {
                        selectedOptions2.remove(allOptions.get(position));
                    } else {
                        selectedOptions2.add(allOptions.get(position));
                    }
                    adapter.selectedIndex = 0;
                    adapter.notifyDataSetChanged();
                    List<FlowCustomClass.Option> items = new ArrayList<>();
                    items.clear();
                    if (selectedOptions2 != null && !selectedOptions2.isEmpty()) {
                        items.addAll(selectedOptions2);
                    }
                    multiSelectedOptions.clear();
                    multiSelectedOptions.addAll(items);
                    field.getValue().setValue(buildSelectedValuesJson());
                    refreshView();

                }
            });
        }
    }

    @Override
    public void onFieldBlur(Field field) {
        // Tiled labels handle selection themselves, and fields that are not editable for this
        // table ignore focus loss.
        if ("tiling".equals(radioMode.getDisplaymode()))return;
        hideKeyboard();
        if(!MetaDataDecodeUtil.isChange(radioMode,field.table_id)){
            return;
        }

        if (!isDatasource) {
            // Static options choose their picker by count: for example, 10 options open the inline
            // dialog, while 11 go to openSelector.
            if (allOptions.size() > 10) {
                openSelector();
            } else {
                // The dialog gets a copy, so multiSelectedOptions changes only when
                // onOptionsSelected delivers a confirmed list.
                List<FlowCustomClass.Option> items = new ArrayList<>();
                if (multiSelectedOptions != null && multiSelectedOptions.size() > 0) {
                    for (FlowCustomClass.Option item : multiSelectedOptions) {
                        items.add(item);
                    }
                }
                OptionPickerDialog picker = new OptionPickerDialog(activity);
                picker.title = field.getFormTitle();
                picker.multiSelect = true;
                picker.options = allOptions != null ? allOptions : new ArrayList<>();
                picker.selectedOptions = items;
                picker.listener = new OptionPickerDialog.OptionSelectListener() {

                    @Override
                    public void onOptionsSelected(List<FlowCustomClass.Option> options) {
                        multiSelectedOptions.clear();
                        multiSelectedOptions.addAll(options);
                        field.getValue().setValue(buildSelectedValuesJson());
                        refreshView();
                    }


                    // Only the multi-select callback is used; single index picks are ignored.
                    @Override
                    public void onIndexSelected(int index) {

                    }
                };
                picker.showDialog();
            }
            return;
        }

        // Datasource fields open the datasource screen only when the metadata allows modification.
        if (MetaDataDecodeUtil.isDatasourceModify(radioMode)) {
            openDatasourceActivity();
        }
    }

    @Override
    public void initWidgets(Activity activity) {
        super.initWidgets(activity);
        // The provider is its own value listener for the inherited machinery.
        this.valueListener = this;
        radioMode = SchemaUtil.getMetaDataModel(field.getSchema(), RadioMode.class);
        if (radioMode == null) {
            radioMode = new RadioMode();
        }
        // The layout is inflated into inputLayout, and both display views are looked up from the
        // result.
        rootView2 = View.inflate(activity, CoreFlowResourceIds.multiSelectLayout, inputLayout);
        textView = rootView2.findViewById(ViewIds.tv);
        labelLayout = rootView2.findViewById(ViewIds.upContentLayout);
        textView.setOnlyRead(true);


        // Static option lists are loaded up front; datasource options arrive through the
        // datasource and relation loads.
        if (!isDatasource) {
            loadAllOptions();
        }
    }

    @Override
    public void bindReadView(Activity activity, LinearLayout contentLayout, Field field) {
        super.bindReadView(activity, contentLayout, field);
        this.textView.setReadClickListener(fieldClickHandler);
        if (isDatasource) {
            bindValueText(textView.getReadTv());
        } else {
            // The stored value is parsed into selectedValues after the text is set. selectedValues
            // is cleared before parsing, so a malformed value leaves it empty and the exception is
            // only printed.
            updateShowText();
            List<String> array = null;
            try {
                String content = this.field.getValue().getValue() == null ? "" : this.field.getValue().getValue();
                if (TextUtils.isEmpty(content) || content.equals("null")) {
                    content = "";
                }
                selectedValues.clear();
                array = JSON.parseArray(content,String.class);
                selectedValues.addAll(array);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        applyColorValue(textView);
        ((ReadMoreController) interaction).checkLines(textView);

    }

    @Override
    public void bindEditView(Activity activity, LinearLayout contentLayout, Field field) {
        this.textView.setReadClickListener(fieldClickHandler);
        ((ReadMoreController) interaction).applyLayout(true);

        // The summary is fixed at three lines and ends in an ellipsis; MinHeightSetter runs 50 ms
        // later, once the text view has been laid out.
        textView.setWrMinLines(3);
        textView.setWrMaxLines(3);
        textView.setWrGravity(Gravity.START | Gravity.TOP);
        textView.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
        ReadMoreController controller = (ReadMoreController) interaction;
        // Deferred layout check once the text view has been laid out
        textView.postDelayed(new MinHeightSetter(controller, textView, rootView2), 50L);
        boolean change = MetaDataDecodeUtil.isChange(radioMode,field.table_id);

        if (isDatasource) {
            field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field);

            // With no relation map fields, the selection is synced from the stored value. If no
            // relation request is needed, dependents are notified only when a value and control
            // fields exist; otherwise datasource data is loaded. With relation map fields, the
            // multi-selection is synced and fully propagated.
            if (relationMapFields.isEmpty()) {

                if (!FieldUtil.isNeedSendRelationRequest(field)) {
                    syncSelectedOptions();
                    updateShowText();
                    if (!TextUtils.isEmpty(FieldUtil.getFieldValue(field)) && !relationControlFields.isEmpty()) {
                        relationListener.onValuesChanged(field, relationControlFields);
                    }
                } else {
                    syncSelectedOptions();
                    updateShowText();
                    loadDatasourceData();
                }
            } else {
                syncMultiSelectedOptions();
                refreshView();
            }
        } else {
            // A blank value or an empty JSON array counts as unset, so the RadioMode default may
            // apply.
            if (TextUtils.isEmpty(this.field.getValue().getValue())||"[]".equals(this.field.getValue().getValue())){
                if (radioMode.getDefaultX() == null){
                    syncSelectionFromValue();
                    updateShowText();
                    // Without a default, the value is propagated only when the form status is 1.
                    if (1 == formInfo.getStatus()) { refreshView(); }
                }else {
                    if (!TextUtils.isEmpty(radioMode.getDefaultX().getValue())) {
                        // The default is a comma-separated string, and empty items are dropped:
                        // for example "a,,b" is stored as ["a","b"]. An empty default clears the
                        // value, and both cases always propagate.
                        String[] split = radioMode.getDefaultX().getValue().split(",");
                        List<String> items = new ArrayList<>();
                        for (String item : split) {
                            if (!TextUtils.isEmpty(item)) {
                                items.add(item);
                            }
                        }
                        this.field.getValue().setValue(JSON.toJSONString(items));

                    } else {
                        this.field.getValue().setValue("");
                    }
                    syncSelectionFromValue();
                    updateShowText();
                    refreshView();
                }

            }else {
                syncSelectionFromValue();
                updateShowText();
                if (1 == formInfo.getStatus()) { refreshView(); }
            }

            // Tiled labels appear only in tiling mode on an editable field; all other cases show
            // the text summary.
            if ("tiling".equals(radioMode.getDisplaymode())&&change){
                textView.setVisibility(View.GONE);
                labelLayout.setVisibility(View.VISIBLE);
                labelLayout.setMaxNumber(allOptions.size());
                if ("row".equals(radioMode.getDirection())){
                    setupTilingAdapter(false);
                }else {
                    setupTilingAdapter(true);
                }

            }else {
                textView.setVisibility(View.VISIBLE);
                labelLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshEditState() {
        boolean change = MetaDataDecodeUtil.isChange(radioMode,field.table_id);
        // The expand control is shown only for an editable field, and for a datasource field only
        // when its metadata allows modification. Tiling mode hides it at the end regardless.
        if(!change){
            ((ReadMoreController) interaction).setExpandVisible(false);
            if(textView!= null) {
                textView.setEnableClick(false);
            }
        }else {
            if (isDatasource && !MetaDataDecodeUtil.isDatasourceModify(radioMode)) {
                ((ReadMoreController) interaction).setExpandVisible(false);
            }else {
                ((ReadMoreController) interaction).setExpandVisible(true);
            }
            if(textView!= null) {
                textView.setEnableClick(true);
            }
        }

        // A displayable result of 0 hides the field. Otherwise the arrow icon is shown only when
        // required is nonzero, the metadata marks the field required (isRequired returns 1) and
        // the field is editable.
        int ver = MetaDataDecodeUtil.isDisplayable(radioMode,field.table_id);
        if(ver == 0){
            setDisplay(false);
        }else{
            setDisplay(true);
            if(required == 0 || MetaDataDecodeUtil.isRequired(radioMode,field.table_id) != 1 || !change){
                ((ReadMoreController) interaction).setArrowIcon(false);
            }else {
                ((ReadMoreController) interaction).setArrowIcon(true);
            }
        }
        if ("tiling".equals(radioMode.getDisplaymode())){
            ((ReadMoreController) interaction).setExpandVisible(false);
        }

    }

    @Override
    public void onReset() {
        // A reset only re-notifies dependents and does not touch this field's value.
        if (relationControlFields != null && relationControlFields.size() > 0 ) {

            relationListener.onValuesChanged(field,relationControlFields);

        }
    }

    public final void updateShowText() {
        // textView is null until initWidgets has run, so earlier calls do nothing.
        if(textView != null) {
            String text = FieldValueUtil.getShowValue(field.getSchema(), FieldUtil.getFieldValue(field));
            textView.setWrText(text);
        }
    }

    @Override
    public void onFieldFocus(Field field) {
        showDataListDialog();
    }

    @Override
    public void fillFromJson(JSONObject object) {
        if (object.containsKey(field.getSchema().getId())) {
            // Clearing the relation flag makes refreshView clear the global clear list rather than
            // this field's control fields.
            field.isNeedSendRelationRequest = false;
            List<FlowCustomClass.Option> items = new ArrayList<>();
            for (String item : JsonUtil.jsonToList(object.getString(field.getSchema().getId()))) {
                // Each raw item is kept as the value, and FieldUtil.removeDatasource gives the
                // other constructor argument.
                items.add(new FlowCustomClass.Option(item, FieldUtil.removeDatasource(item)));
            }

            multiSelectedOptions.clear();
            multiSelectedOptions.addAll(items);
            field.getValue().setValue(buildSelectedValuesJson());
            refreshView();
        }
    }

    @Override
    public void onRelationChanged(Field field) {
        // The reset flag is cleared for every relation change, even ones this field then ignores.
        this.field.isReset = false;
        // Only changes from a field in the same table that appears in relationMapFields matter. A
        // reload also needs this field to be editable and the changed field to have a pending
        // relation request.
        if (relationMapFields != null && this.field.table_id.equals(field.table_id)) {
            if (relationMapFields.contains(field.getSchema().getId())) {
                List<Field> fields = FieldUtil.getRelationMapField(this.field);

                if (editable && field.isNeedSendRelationRequest) {
                    loadRelationData(fields, true);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        checkDisplay();
    }
}
