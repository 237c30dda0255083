/*
 * Finds the first loaded slave whose id equals the activity's slaveId, stores it as flowSlave and
 * emits [true]. A null or empty list, or no match, emits [false] and leaves flowSlave unchanged.
 */
package com.altano.coreflow.workflow;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.workflow.model.FlowSlave;

import io.reactivex.functions.Function;

import java.util.List;

public class SlaveMatchFunction implements Function<List<FlowSlave>, Object[]> {

    public final FlowSlaveModifyDialogActivity activity;

    public SlaveMatchFunction(FlowSlaveModifyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object[] apply(List<FlowSlave> flowSlaveList) throws Exception {
        FlowSlave slave = null;
        if (!CollectionUtil.isEmpty(flowSlaveList)) {
            for (FlowSlave s : flowSlaveList) {
                // activity.slaveId is the receiver of equals, so it must be non-null; entries with
                // a null slaveId simply do not match.
                if (activity.slaveId.equals(s.slaveId)) {
                    slave = s;
                    break;
                }
            }
        }
        if (slave != null) {
            activity.flowSlave = slave;
            return new Object[]{true};
        } else {
            return new Object[]{false};
        }
    }


}
