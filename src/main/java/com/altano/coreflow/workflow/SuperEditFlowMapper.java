/*
 * Loads form app settings for a node in the super-edit screen and maps the result through
 * SlaveLabelFormFunction with the belongs value and the node.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SuperEditFlowMapper implements Function<FlowNode,Observable<String>> {

    public final FlowSuperEditActivity activity;

    public SuperEditFlowMapper(FlowSuperEditActivity superEditActivity){
        this.activity = superEditActivity;
    }

    @Override
    public Observable<String> apply(FlowNode flowNode) {
        // The belongs comes from the first field's schema, so a node whose fields are null or
        // empty queries with an empty string instead.
        String belongs = flowNode.fields != null && !flowNode.fields.isEmpty() ? flowNode.fields.get(0).getSchema().getBelongs() : "";
        return InfoViewHelper.fetchFormAppSetting(activity.entId, "workflow", activity.workflowId,  activity.nodeVersion, belongs)
                .map(new SlaveLabelFormFunction(this, belongs, flowNode));
    }
}
