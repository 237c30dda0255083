/*
 * When the previous step found a flow node, fetches the form app setting for the node's workflow,
 * version and slave id. It then maps that setting through SlaveFieldSetupFunction together with
 * the original result. Otherwise it re-emits the result unchanged. It always returns an
 * Observable, so it fits a flatMap.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.info.view.InfoViewHelper;
import com.galveza.flowbase.model.node.Node;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SlaveNodeLoadFunction implements Function {
    public final FlowSlaveNewActivity slaveNewActivity;

    public SlaveNodeLoadFunction(FlowSlaveNewActivity _that){
        slaveNewActivity=_that;
    }
    @Override
    public Object apply(Object o) {
        Object[] result=(Object[])o;
        // result[0] must be a non-null Boolean.
        boolean hasFlowNode=(Boolean)result[0];
        if (hasFlowNode) {
            String entId = slaveNewActivity.mainAppInfo.getEntId();
            Node node = slaveNewActivity.node;
            return InfoViewHelper.fetchFormAppSetting(entId, "workflow", node.workflow_id,
                                   node.version_id, slaveNewActivity.slaveId)
                    .map(new SlaveFieldSetupFunction(this, result));
        }
        return Observable.just(result);
    }
}
