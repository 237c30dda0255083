/*
 * Adapts the generic flow instance operation handler to the child detail screen. Commenting opens
 * the message center from the child activity. A page reload closes the screen with RESULT_OK so
 * the caller can refresh.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;

import com.altano.coreflow.inter.operate.impl.FlowInstanceOperateHandler;
import com.galveza.flowbase.model.FlowData;

import java.util.ArrayList;

public class ChildFlowOperate extends FlowInstanceOperateHandler {
    public final FlowChildDetailActivity childActivity;

    public ChildFlowOperate(FlowChildDetailActivity _that,String entId,
                            String flowId,String rId,String nodeId,
                            ArrayList operates,String dataSource,
                            String instanceId, FlowData flowData){
        super(entId,flowId,rId,nodeId,
              operates,dataSource,instanceId,
              null);
        childActivity = _that;
    }
    @Override
    public void comment() {
        FlowChildDetailActivity.navigateToMsgCenter(childActivity);
    }

    @Override
    public void reloadPage() {
        // The result is set before finish so it is delivered to the calling screen.
        childActivity.setResult(Activity.RESULT_OK);
        childActivity.finish();
    }

}
