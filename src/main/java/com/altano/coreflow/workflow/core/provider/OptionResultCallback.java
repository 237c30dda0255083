/*
 * Handles the option picker's result for an org-select field and writes the choice back into the
 * owning view. A result with a "fields" JSON object fills several fields at once. This field's own
 * entry becomes the selection, every other key is recorded in FlowCache as a control field to
 * clear, and the remaining object goes to the owner's click listener. Otherwise the
 * "selected_data" option list replaces the selection. Both paths first reset the selection lists,
 * then either parse the first value or, when nothing was chosen, refresh the display, related
 * fields and expressions directly.
 */
package com.altano.coreflow.workflow.core.provider;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.FieldUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass.Option;
import com.galveza.flowbase.util.JsonUtil;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.List;

public class OptionResultCallback implements RxResultCallback {
	public final OrgSelectFieldView owner;

	@Override
	public void onResult(RxResultInfo rxResultInfo) {
		// Cancelled or data-less results leave the selection unchanged.
		if (rxResultInfo.getResultCode() != Activity.RESULT_OK || rxResultInfo.getData() == null) {
			return;
		}
		Intent data = rxResultInfo.getData();
		owner.field.isNeedSendRelationRequest = true;
		if (data.hasExtra("fields")) {
			owner.field.isNeedSendRelationRequest = false;
			String extraString = data.getStringExtra("fields");
			JSONObject jsonObject = JSON.parseObject(extraString);
			List<String> keys = new ArrayList<>(jsonObject.keySet());
			String id = owner.field.getSchema().getId();
			if (jsonObject.containsKey(id)) {
				List<Option> options = new ArrayList<>();
				for (String s : JsonUtil.jsonToList(jsonObject.getString(id))) {
					options.add(new Option(s, FieldUtil.removeDatasource(s)));
				}
				owner.selectedOptions.clear();
				owner.selectedEntities.clear();
				owner.whiteList.clear();
				owner.blackList.clear();
				owner.displayValue = null;
				if (!options.isEmpty()) {
					// Only the first option is kept, even if the JSON list held several entries.
					owner.selectedOptions.add(options.get(0));
					String value = options.get(0).value;
					owner.parseSelectedValue(value);
				} else {
					owner.updateDisplayValue();
					owner.refreshRelatedFields();
					owner.refreshExpression();
				}
			}
			jsonObject.remove(id);
			keys.remove(id);
			FlowCache.getInstance().addClearControlFields(owner.relationControlFields, keys);
			owner.clickListener.onResult(jsonObject);
			return;
		}
		List<Option> options = data.getParcelableArrayListExtra("selected_data");
		owner.selectedOptions.clear();
		owner.selectedEntities.clear();
		owner.whiteList.clear();
		owner.blackList.clear();
		owner.displayValue = null;
		if (options != null && options.size() > 0) {
			owner.selectedOptions.addAll(options);
			String value = options.get(0).value;
			owner.parseSelectedValue(value);
		} else {
			owner.updateDisplayValue();
			owner.refreshRelatedFields();
			owner.refreshExpression();
		}
	}

	public OptionResultCallback(OrgSelectFieldView owner) {
		this.owner = owner;
	}
}
