/*
 * Acts on the type of the option picked in the slave add dialog. Type 1 adds one row through the
 * view. Type 2 starts InfoSlaveImportActivity and hands its result back through
 * SlaveImportResultCallback. Type 3 asks the server to add rows and lets SlaveAddCallback refresh
 * the list. Any other type does nothing.
 */
package com.altano.coreflow.workflow.view;

import android.content.Context;
import android.content.Intent;

import com.altano.coreflow.cache.TempCache;
import com.altano.coreflow.entity.MainAppInfo;
import com.altano.coreflow.entity.SlaveAddModel;
import com.altano.coreflow.info.InfoSlaveImportActivity;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.view.SlaveAddDialog;
import com.wkjack.rxresultx.RxResult;

/**
 * Handles the add option picked in the slave add dialog.
 */
public class SlaveAddListener implements SlaveAddDialog.OnSlaveSelectedListener {
	public final FlowSlaveView view;

	public SlaveAddListener(FlowSlaveView view) {
		this.view = view;
	}

	@Override
	public void onSlaveSelected(SlaveAddModel action) {
		switch (action.getType()) {
			case 1:
				// add a single slave row
				view.startAddSlaveItem();
				break;
			case 2:
				// pick records in InfoSlaveImportActivity
				String entId = view.node.fields.size() > 0 ? view.node.fields.get(0).getTable_id() : "";
				Context context = view.getContext();
				MainAppInfo appInfo = new MainAppInfo();
				// The context must implement LabelProvider; its label becomes the entity id.
				appInfo.setEntId(((LabelProvider) context).getLabel());
				appInfo.setAppType("workflow");
				appInfo.setAppId(view.node.workflow_id);
				// The field list goes through the static TempCache, not the Intent, so it has to
				// be set before the activity starts.
				TempCache.obj = view.node.fields;
				Intent intent = new Intent(context, InfoSlaveImportActivity.class);
				intent.putExtra("mainInfo", appInfo);
				intent.putExtra("masterTableId", entId);
				intent.putExtra("masterRecordId", view.node.getMasterRecordId());
				intent.putExtra("slave", FormUtil.copySlave(view.slave));
				intent.putExtra("instanceId", view.node.instance_id);
				intent.putExtra("nodeId", view.node.node_id);
				RxResult.in(view.activity).start(intent, new SlaveImportResultCallback(view));
				break;
			case 3:
				// add slave rows on the server
				String entId2 = ((LabelProvider) view.getContext()).getLabel();
				// SlaveAddCallback hides this progress on both success and failure.
				view.activity.showProgress();
				FlowDataRemoteApi.addSlaveItems(entId2,
						view.addTypeCode, view.addTypeName, view.addLimit,
						"workflow",
						view.node.workflow_id,
						view.node.instance_id, view.node.node_id, view.node.getMasterRecordId(),
						view.node.node_id, view.node.fields, new SlaveAddCallback(view));
				break;
		}
	}
}
