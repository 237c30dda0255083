/*
 * Collects the field names of the slave's associate show fields and puts the workflow, instance,
 * node and master record ids into an Intent for InfoAssociateChooseActivity. It starts that
 * activity through RxResult with AssociateChooseResultCallback. The input string is returned right
 * after the start, so the chain goes on without waiting for the chosen records.
 */
package com.altano.coreflow.workflow.view;

import io.reactivex.functions.Function;
import android.content.Context;
import android.content.Intent;

import com.altano.coreflow.info.InfoAssociateChooseActivity;
import com.altano.coreflow.inter.LabelProvider;
import com.wkjack.rxresultx.RxResult;

import java.util.ArrayList;

/**
 * Opens {@link InfoAssociateChooseActivity} to choose associated records and passes the value through.
 */
public class AssociateChooseFunction implements Function {
	public final FlowSlaveView view;

	public AssociateChooseFunction(FlowSlaveView view) {
		this.view = view;
	}

	@Override
	public Object apply(Object o) {
		String s6 = (String) o;
		ArrayList<String> showFieldList = new ArrayList<>();
		for (com.galveza.flowbase.model.slave.SlaveShowField showField : view.slave.associateShowFieldList) {
			showFieldList.add(showField.getField());
		}
		Context context1 = view.getContext();
		// The view's context must implement LabelProvider, whose label is sent as entId; any other
		// context fails this cast.
		String eid1 = ((LabelProvider) context1).getLabel();
		Intent intent = new Intent(context1, InfoAssociateChooseActivity.class);
		intent.putExtra("entId", eid1);
		intent.putExtra("appType", "workflow");
		intent.putExtra("appId", view.node.workflow_id);
		intent.putExtra("recordId", view.node.getMasterRecordId());
		intent.putExtra("instanceId", view.node.instance_id);
		intent.putExtra("rAppId", view.slave.childAppId);
		intent.putExtra("rAppType", view.slave.childType);
		intent.putExtra("title", view.slave.slaveName);
		intent.putExtra("showFields", showFieldList);
		intent.putExtra("nodeKey", view.node.node_id);
		RxResult.in(view.activity).start(intent, new AssociateChooseResultCallback(this));
		return s6;
	}
}
