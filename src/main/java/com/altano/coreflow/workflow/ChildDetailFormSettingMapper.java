/*
 * Maps a loaded flow node to the request for its form's app settings, and passes the node and
 * function id on through NodeFieldLabelFunc.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.functions.Function;

public class ChildDetailFormSettingMapper implements Function {

    public final FlowChildDetailActivity activity;

    public ChildDetailFormSettingMapper(FlowChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object value) {
        // Raw Function: the value must be a FlowNode or this cast throws.
        FlowNode node = (FlowNode) value;

        String functionId = "";
        // With no fields, functionId stays empty and the request still goes out.
        if (node.fields != null && !node.fields.isEmpty()) {
            // The function id is the owner of the first field's schema; later fields are not
            // consulted.
            functionId = node.fields.get(0).getSchema().getBelongs();
        }
        String finalFunctionId = functionId;
        // The mapped result carries the node and function id to the next step.
        return InfoViewHelper.fetchFormAppSetting(activity.entId, "workflow", activity.workflowId, activity.nodeVersion, functionId)
                .map(new NodeFieldLabelFunc(this, finalFunctionId, node));
    }
}
