/*
 * Finds the activity's slaveId in a list of FlowSlave objects, stores the first match in
 * activity.flowSlave and emits {true}. With no match, or with a null or empty list, flowSlave is
 * left as it was and {false} is emitted.
 */
package com.altano.coreflow.workflow;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.workflow.model.FlowSlave;

import io.reactivex.functions.Function;

import java.util.List;

public class SlaveFindFunction implements Function {
    public final FlowSlaveModifyActivity activity;

    public SlaveFindFunction(FlowSlaveModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) {
        List<FlowSlave> slaveList = (List<FlowSlave>) o;
        FlowSlave temp = null;
        if (!CollectionUtil.isEmpty(slaveList)) {
            for (FlowSlave slave : slaveList) {
                // activity.slaveId is the receiver of equals, so it must be non-null whenever the
                // list has elements.
                if (activity.slaveId.equals(slave.slaveId)) {
                    temp = slave;
                    break;
                }
            }
        }

        Object[] object;

        if (temp != null) {
            activity.flowSlave = temp;
            object = new Object[]{true};
        } else {
            object = new Object[]{false};
        }

        return object;
    }
}
