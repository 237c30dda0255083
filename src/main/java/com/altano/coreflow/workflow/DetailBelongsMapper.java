/*
 * Takes the root FlowNode, fetches the form app settings for the workflow, and maps the response
 * through FormSchemaApplier, passing the belongs value and the node along.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.functions.Function;

public class DetailBelongsMapper implements Function {
    public final FlowDetailActivity activity;

    public DetailBelongsMapper(FlowDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public Object apply(Object o) {
        FlowNode rootNode = (FlowNode) o;

        // belongs stays empty when the node has no fields; otherwise only the first field's schema
        // is consulted.
        String belongs = "";

        if (rootNode.fields != null && !rootNode.fields.isEmpty()) {
            belongs = rootNode.fields.get(0)
                    .getSchema()
                    .getBelongs();
        }


        // The fetch is keyed by entId, the fixed type "workflow", workflowId, operateMode and
        // belongs. The returned Observable is this mapper's result, so it is a flatMap step.
        return InfoViewHelper.fetchFormAppSetting(activity.entId,
                "workflow",
                activity.workflowId,
                activity.operateMode,
                belongs)
                .map(new FormSchemaApplier(this,
                        belongs,
                        rootNode));

    }
}
