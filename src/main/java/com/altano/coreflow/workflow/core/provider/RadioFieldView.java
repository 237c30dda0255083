/*
 * Renders a single- or multi-select option field in one of two forms. By default it is a read-only
 * text box that opens a picker on focus; in "tiling" mode it is a row or column of tappable
 * labels. Static options are loaded at widget init and matched against the field value, while
 * datasource options go through the inherited sync and load paths. Every value change funnels into
 * refreshView, which notifies the parent, clears dependent control fields through FlowCache and
 * updates next-step, display and required state before redrawing the text. initWidgets must run
 * before the bind methods, which use the views and radioMode it creates.
 */
package com.altano.coreflow.workflow.core.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.inter.ParamProvider;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.util.MetaDataDecodeUtil;
import com.altano.coreflow.view.WREditText;
import com.altano.coreflow.workflow.core.adapter.OptionLabelAdapter;
import com.altano.coreflow.workflow.core.inter.ReadMoreController;
import com.altano.coreflow.workflow.core.listener.FieldFocusListener;
import com.altano.coreflow.workflow.core.utils.ConditionUtil;
import com.altano.coreflow.workflow.core.view.MoreLabelLayout;
import com.altano.coreflow.workflow.core.view.OptionPickerDialog;
import com.altano.coreflow.workflow.model.FlowCustomClass.Option;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.RadioMode;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.JsonUtil;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RadioFieldView extends DatasourceFieldProvider implements FieldFocusListener {
	public RadioMode radioMode;
	public WREditText editText;
	public OptionLabelAdapter adapter;
	public MoreLabelLayout labelLayout;
	/**
	 * Index into allOptions of the chosen tiling label, or -1 when no option matches or the user
	 * taps the selected label again.
	 */
	public int selectedIndex;

	/**
	 * True when the field cannot be changed in this table, has no value object, or holds an empty
	 * string; default-filling callers therefore also overwrite non-changeable fields.
	 */
	public static boolean isFieldEmpty(RadioFieldView radioFieldView) {
		return !MetaDataDecodeUtil.isChange(radioFieldView.radioMode, radioFieldView.field.table_id) || radioFieldView.field.getValue() == null ||
				TextUtils.isEmpty(radioFieldView.field.getValue().getValue());
	}

	@Override
	public void refreshView() {
		parentListener.onFieldChanged(field);
		sendCalculateEvent(field);
		// Dependent fields are found by the cache key controlField + "_" + table_id; for example,
		// control "city" in table "t1" is looked up as "city_t1". When a relation request is due,
		// all relationControlFields are blanked; otherwise only those FlowCache recorded for
		// clearing are blanked.
		if (relationControlFields != null && relationControlFields.size() > 0) {
			if (field.isNeedSendRelationRequest) {
				for (String controlField : relationControlFields) {
					Field controlledField = FlowCache.getInstance().getField(controlField+"_"+field.table_id);
					if (controlledField != null && controlledField.getValue() != null) controlledField.getValue().setValue("");
				}
			} else {
				List<String> controlFields = FlowCache.getInstance().getClearControlFields();
				if (controlFields != null && controlFields.size() > 0) {
					for (String controlField : controlFields) {
						Field controlledField = FlowCache.getInstance().getField(controlField+"_"+field.table_id);
						if (controlledField != null && controlledField.getValue() != null) controlledField.getValue().setValue("");
					}
				}
			}
			// Listeners receive the full relationControlFields list in both branches, after the
			// blanking.
			relationListener.onValuesChanged(field, relationControlFields);
		}
		if (provider != null && field.isNextStepRelation) {
			provider.relateNextStep(field, null);
		}
		// The display and required rules both call updateFieldState, so a field with both rules
		// updates its state twice.
		if (provider != null && field.display != null && field.display.size() > 0) {
			provider.updateFieldState(field, null);
		}
		if (provider != null && field.required != null && field.required.size()>0) {
			provider.updateFieldState(field, null);
		}
		refreshExpression();
		updateShowValue();
	}

	@Override
	public void initWidgets(Activity activity) {
		super.initWidgets(activity);
		valueListener = this;
		// A schema without radio metadata gets a default RadioMode, so the rest of the class reads
		// radioMode without null checks.
		radioMode = SchemaUtil.getMetaDataModel(field.getSchema(), RadioMode.class);
		if (radioMode == null) {
			radioMode = new RadioMode();
		}

		View inflate = View.inflate(activity, CoreFlowResourceIds.radioFieldLayout, inputLayout);
		editText = inflate.findViewById(ViewIds.radioEditText);
		editText.setOnlyRead(true);
		labelLayout = inflate.findViewById(ViewIds.radioLabelLayout);
		// Static options are loaded here so that setupOptionView and the picker can match values;
		// datasource fields load in bindEditView instead.
		if (!isDatasource) {
			loadAllOptions();
		}
	}

	public final void setupOptionView(boolean limitMinWidth) {
		// Linear scan for the first option whose value equals the field value; value "B" in [A, B,
		// C] gives index 1, and no match leaves -1.
		selectedIndex = -1;
		String value = FieldUtil.getFieldValue(field);
		int size = allOptions.size();
		for (int i = 0; i < size; i++) {
			Option option = allOptions.get(i);
			if (option.value.equals(value)) {
				selectedIndex = i;
				break;
			}
		}
		adapter = new OptionLabelAdapter(activity);
		adapter.multiSelect = isMultiple;
		adapter.setOptions(allOptions);
		adapter.selectedIndex = selectedIndex;
		adapter.limitTitleWidth = true;
		adapter.limitMinWidth = limitMinWidth;
		adapter.useFullWidth = rankMode;
		labelLayout.setAdapter(adapter);
		// Label widths depend on the title width, which is known only after layout; the listener
		// removes itself, so it runs once per setup.
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				adapter.reservedWidth = titleView.getWidth();
				adapter.notifyDataSetChanged();
			}
		});
		// limitMinWidth is true for every direction except "row". Those directions use the
		// adapter's click listener, while "row" uses the layout's item-select listener; both apply
		// the same toggle logic.
		if (limitMinWidth) {
			adapter.clickListener = new OptionLabelAdapter.OnOptionClickListener() {
				@Override
				public void onOptionClick(int index) {
					// Tapping the already selected label deselects it and writes an empty string
					// into the field.
					if (selectedIndex == index) {
						selectedIndex = -1;
					} else {
						selectedIndex = index;
					}
					adapter.selectedIndex = selectedIndex;
					adapter.notifyDataSetChanged();

					// 同步数据
					selectedOptions.clear();
					if (selectedIndex != -1) {
						Option option = allOptions.get(selectedIndex);
						selectedOptions.add(option);
						// Assumes field.getValue() is non-null; the stored value is the option's
						// value string.
						field.getValue().setValue(option.value);
					} else {
						field.getValue().setValue("");
					}
					refreshView();
				}
			};
		} else {
			labelLayout.setOnItemSelectListener(new MoreLabelLayout.OnItemSelectListener() {
				@Override
				public void onItemSelected(View view, int index, int pos) {
					if (selectedIndex == index) {
						selectedIndex = -1;
					} else {
						selectedIndex = index;
					}
					adapter.selectedIndex = selectedIndex;
					adapter.notifyDataSetChanged();

					// 同步数据
					selectedOptions.clear();
					if (selectedIndex != -1) {
						Option option = allOptions.get(selectedIndex);
						selectedOptions.add(option);
						field.getValue().setValue(option.value);
					} else {
						field.getValue().setValue("");
					}
					refreshView();
				}
			});
		}
	}

	@Override
	public void bindReadView(Activity activity, LinearLayout layout, Field field) {
		super.bindReadView(activity, layout, field);
		editText.setReadClickListener(fieldClickHandler);
		// Datasource values are bound through bindValueText, while static options render through
		// updateShowValue.
		if (isDatasource) {
			bindValueText(editText.getReadTv());
		} else {
			updateShowValue();
		}
		applyColorValue(editText);
		((ReadMoreController) interaction).checkLines(editText);
	}

	@Override
	public void bindEditView(Activity activity, LinearLayout layout, final Field field) {
		editText.setReadClickListener(fieldClickHandler);
		if (isDatasource) {
			((ReadMoreController) interaction).setReadMode(editText, isMultiple);
		} else {
			editText.setWrMaxLines(1);
			editText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
		}
		boolean isChange = MetaDataDecodeUtil.isChange(radioMode, field.table_id);
		if (!isDatasource) {
			// An empty static field with a configured default asks the server for it, using
			// recordId, instanceId and fields from the activity's extras; DefaultValueCallback
			// then fills the field and refreshes. The activity must implement both ParamProvider
			// and LabelProvider.
			if (TextUtils.isEmpty(this.field.getValue().getValue()) && radioMode.getDefaultX() != null) {
				Map<String, Object> extras = ((ParamProvider) this.activity).getExtras();
				String recordId = (String) extras.get("recordId");
				String instanceId = (String) extras.get("instanceId");
				Map fields = (Map) extras.get("fields");
				InfoViewHelper.fetchFieldDefault(((LabelProvider) this.activity).getLabel(), this.field.getSchema().getBelongs(), this.field.getSchema().getId(),
						recordId, instanceId, false, fields, new DefaultValueCallback(this));
			} else {
				syncSelectionFromValue();
				updateShowValue();
				// An existing value triggers a full refresh only when the form status is 1.
				if (1 == formInfo.getStatus()) {
					refreshView();
				}
			}
			// Tiling labels replace the text box only when the field is changeable; otherwise the
			// plain text box stays. The labels are built after a 150 ms delay posted on editText.
			if ("tiling".equals(radioMode.getDisplaymode()) && isChange) {
				editText.setVisibility(View.GONE);
				labelLayout.setVisibility(View.VISIBLE);
				labelLayout.setMaxNumber(allOptions.size());
				editText.postDelayed(new Runnable() {
					@Override
					public void run() {
						boolean limitMinWidth;
						if ("row".equals(radioMode.getDirection())) {
							limitMinWidth = false;
						} else {
							limitMinWidth = true;
						}
						setupOptionView(limitMinWidth);
					}
				}, 150);
			} else {
				editText.setVisibility(View.VISIBLE);
				labelLayout.setVisibility(View.GONE);
			}
		} else {
			field.isNeedSendRelationRequest = FieldUtil.isNeedSendRelationRequest(field);
			// Without relation-map fields, the selection is synced from the stored value, and the
			// datasource is loaded only when a relation request is needed; a non-empty value
			// without a request still notifies the control fields. With relation-map fields, the
			// selection is synced according to multiplicity and refreshView runs.
			if (relationMapFields.isEmpty()) {
				if (!FieldUtil.isNeedSendRelationRequest(field)) {
					syncSelectedOptions();
					updateShowValue();
					if (!TextUtils.isEmpty(FieldUtil.getFieldValue(field)) && !relationControlFields.isEmpty()) {
						relationListener.onValuesChanged(field, relationControlFields);
					}
				} else {
					syncSelectedOptions();
					updateShowValue();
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
		}
	}

	@Override
	public void refreshEditState() {
		// A non-changeable field hides the expand control and disables clicks. A changeable
		// datasource field without modify permission stays clickable but also hides the expand
		// control.
		boolean change = MetaDataDecodeUtil.isChange(radioMode, field.table_id);
		if (!change) {
			((ReadMoreController) interaction).setExpandVisible(false);
			if (editText != null) editText.setEnableClick(false);
		} else {
			if (isDatasource && !MetaDataDecodeUtil.isDatasourceModify(radioMode)) {
				((ReadMoreController) interaction).setExpandVisible(false);
			} else {
				((ReadMoreController) interaction).setExpandVisible(true);
			}
			if (editText != null) editText.setEnableClick(true);
		}

		// A displayable value of 0 hides the field. The arrow icon appears only when required is
		// set, the metadata marks the field required (1) and the field is changeable.
		int displayable = MetaDataDecodeUtil.isDisplayable(radioMode, field.table_id);
		if (displayable == 0) {
			setDisplay(false);
		} else {
			setDisplay(true);
			if (required != 0 && MetaDataDecodeUtil.isRequired(radioMode, field.table_id) == 1) {
				if (change) {
					((ReadMoreController) interaction).setArrowIcon(true);
				} else {
					((ReadMoreController) interaction).setArrowIcon(false);
				}
			} else {
				((ReadMoreController) interaction).setArrowIcon(false);
			}
		}
		// Tiling always hides the expand control, overriding the choice made above.
		if ("tiling".equals(radioMode.getDisplaymode())) {
			((ReadMoreController) interaction).setExpandVisible(false);
		}
	}

	@Override
	public void onReset() {
		if (relationControlFields != null && relationControlFields.size() > 0) {
			relationListener.onValuesChanged(field, relationControlFields);
		}
	}

	@Override
	public void onConditionMatched(Field field) {
		String schemaId = field.getSchema().getId();
		boolean isChanged = MetaDataDecodeUtil.isChange(radioMode, this.field.table_id);
		// When the changed field matches a radio condition rule, the tiling labels are rebuilt. If
		// this field is not changeable, the text box is shown again and refreshView runs.
		if (ConditionUtil.matchRule(radioMode, schemaId)) {
			checkDisplay();
			if ("tiling".equals(radioMode.getDisplaymode())) {
				editText.setVisibility(View.GONE);
				labelLayout.setVisibility(View.VISIBLE);
				labelLayout.setMaxNumber(allOptions.size());
				if ("row".equals(radioMode.getDirection())) {
					setupOptionView(false);
				} else {
					setupOptionView(true);
				}
				if (!isChanged) {
					editText.setVisibility(View.VISIBLE);
					labelLayout.setVisibility(View.GONE);
					refreshView();
				}
			}
		}
		// A change to a field listed in defaultMapFields re-fetches this field's default. The
		// response is applied only if isFieldEmpty still holds, and it skips the selection and
		// label resync that DefaultValueCallback performs.
		List<String> defaultMapFields = this.field.getSchema().getDefaultMapFields();
		if (defaultMapFields != null && defaultMapFields.contains(schemaId) && !isDatasource && editable) {
			Map<String, Object> extras = ((ParamProvider) activity).getExtras();
			String recordId = (String) extras.get("recordId");
			String instanceId = (String) extras.get("instanceId");
			Map fields = (Map) extras.get("fields");
			InfoViewHelper.fetchFieldDefault(((LabelProvider) activity).getLabel(), this.field.getSchema().getBelongs(), this.field.getSchema().getId(),
					recordId, instanceId, false, fields, new AyResponseCallback<Object[]>() {
						@Override
						public void onSuccess(Object[] result) {
							String value = (String) result[1];
							boolean success = (boolean) result[0];
							if (isFieldEmpty(RadioFieldView.this)) {
								RadioFieldView.this.field.getValue().setValue(value);
								refreshView();
							}
						}
					});
		}
	}

	@Override
	public void onRefresh() {
		checkDisplay();
	}

	@Override
	public void onFieldFocus(Field field) {
		if (isMultiple) {
			showDataListDialog();
		} else {
			editText.getReadTv();
			openTextEditor();
		}
	}

	@Override
	public void onFieldBlur(final Field field) {
		// Tiling fields are edited by tapping labels, so blur opens no picker.
		if ("tiling".equals(radioMode.getDisplaymode())) {
			return;
		}
		hideKeyboard();
		if (MetaDataDecodeUtil.isChange(radioMode, field.table_id)) {
			if (!isDatasource) {
				// Static lists of up to 10 options use an inline dialog preselected by value
				// match, and longer lists open the full selector. Datasource fields open their
				// activity only when datasource modification is allowed.
				if (allOptions.size() <= 10) {
					int selectedIndex = -1;
					String value = FieldUtil.getFieldValue(field);
					int size = allOptions.size();
					for (int i = 0; i < size; i++) {
						Option option = allOptions.get(i);
						if (option.value.equals(value)) {
							selectedIndex = i;
							break;
						}
					}
					OptionPickerDialog optionPickerDialog = new OptionPickerDialog(activity);
					optionPickerDialog.title = field.getFormTitle();
					optionPickerDialog.multiSelect = false;
					optionPickerDialog.options = allOptions != null ? allOptions : new ArrayList<Option>();
					optionPickerDialog.selectedIndex = selectedIndex;
					optionPickerDialog.listener = new OptionPickerDialog.OptionSelectListener() {
						@Override
						public void onIndexSelected(int index) {
							selectedOptions.clear();
							if (index != -1) {
								Option option = allOptions.get(index);
								selectedOptions.add(option);
								field.getValue().setValue(option.value);
							} else {
								field.getValue().setValue("");
							}
							refreshView();
						}

						@Override
						public void onOptionsSelected(List<Option> options) {

						}
					};
					optionPickerDialog.showDialog();
				} else {
					openSelector();
				}
			} else if (MetaDataDecodeUtil.isDatasourceModify(radioMode)) {
				openDatasourceActivity();
			}
		}
	}

	@Override
	public void fillFromJson(JSONObject value) {
		// Applied only when the JSON contains this field's schema id. It turns off the relation
		// request, so refreshView clears only the control fields cached for clearing.
		if (value.containsKey(this.field.getSchema().getId())) {
			this.field.isNeedSendRelationRequest = false;
			final String idValue = value.getString(this.field.getSchema().getId());
			// The entry is a JSON list of strings; each string becomes an Option built from the
			// raw string and its removeDatasource form.
			List<String> strings = JsonUtil.jsonToList(idValue);
			List<Option> options = new ArrayList<>();
			for (String s : strings) {
				options.add(new Option(s, FieldUtil.removeDatasource(s)));
			}
			// Single mode keeps only the first entry; an empty list clears the value.
			if (!isMultiple) {
				selectedOptions.clear();
				if (!options.isEmpty()) {
					this.field.getValue().setValue(options.get(0).value);
					selectedOptions.add(options.get(0));
				} else {
					this.field.getValue().setValue("");
				}
			} else {
				// Multi mode keeps every option and writes them back as the JSON from
				// buildSelectedValuesJson.
				multiSelectedOptions.clear();
				multiSelectedOptions.addAll(options);
				this.field.getValue().setValue(buildSelectedValuesJson());
			}
			refreshView();
		}
	}

	@Override
	public void onRelationChanged(Field field) {
		this.field.isReset = false;
		// Reacts only to fields of the same table whose schema id is in relationMapFields. Data is
		// reloaded only when this view is editable and the source field requested a relation;
		// isReset is cleared in every case.
		if (relationMapFields != null && this.field.table_id.equals(field.table_id) && relationMapFields.contains(field.getSchema().getId())) {
			List<Field> fields = FieldUtil.getRelationMapField(this.field);
			if (editable && field.isNeedSendRelationRequest) loadRelationData(fields, true);
		}
	}

	public final void updateShowValue() {
		if (editText != null) {
			// Converts the stored value to display text through the schema; this does nothing
			// until initWidgets has created editText.
			String text = FieldValueUtil.getShowValue(field.getSchema(), FieldUtil.getFieldValue(field));
			editText.setWrText(text);
		}
	}
}
