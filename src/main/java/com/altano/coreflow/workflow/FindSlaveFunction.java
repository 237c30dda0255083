/*
 * Looks for the slave whose slaveId matches the activity's, stores the match on the activity, and
 * emits a one-element array saying whether it was found.
 */
package com.altano.coreflow.workflow;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.workflow.model.FlowSlave;

import io.reactivex.functions.Function;

import java.util.List;

public class FindSlaveFunction implements Function {
    public final FlowSlaveNewActivity slaveNewActivity;

    public FindSlaveFunction(FlowSlaveNewActivity _that){
        slaveNewActivity=_that;
    }
    @Override
    public Object apply(Object o) {
        List<FlowSlave> flowSlaves=(List<FlowSlave>)o;
        FlowSlave slave=null;
        if(!CollectionUtil.isEmpty(flowSlaves)) {
            for(FlowSlave s: flowSlaves){
                // The activity's slaveId must be non-null; the first matching entry wins.
                if(slaveNewActivity.slaveId.equals(s.slaveId)){
                    slave=s;
                    break;
                }
            }
        }
        // [true] when found; [false] for a null or empty list or when nothing matches.
        Object[] result=null;
        if(slave!=null){
            slaveNewActivity.flowSlave=slave;
            result=new Object[]{true};
        }else{
            result=new Object[]{false};
        }
        return result;
    }
}
