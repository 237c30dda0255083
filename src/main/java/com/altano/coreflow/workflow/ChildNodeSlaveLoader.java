/*
 * Decides whether a child node must be validated on the server before moving on. It collects the
 * slaves that are required, displayed and addable. If there are any, their ids go to
 * validateDataCenter together with every cached field, the server's ids are mapped to names, and
 * ValidateNodeFunction runs on the main thread before work returns to an IO scheduler. With no
 * such slave it emits {true, childNode} at once.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.slave.Slave;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChildNodeSlaveLoader implements Function {

    public final FlowChildDetailActivity activity;

    public ChildNodeSlaveLoader(FlowChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object value) {
        FlowNode childNode = (FlowNode) value;
        // check maps each slave id to its name so IdsToNamesFunc can turn ids into readable names;
        // a repeated id keeps its last name, while slaves keeps both entries.
        final Map<String, String> check = new HashMap<>();
        final ArrayList<String> slaves = new ArrayList<>();
        for (Slave slave : childNode.slaves) {
            if (slave.required && slave.display && slave.isAdd) {
                slaves.add(slave.slaveId);
                check.put(slave.slaveId, slave.slaveName);
            }
        }

        Observable o;
        if (!slaves.isEmpty()) {
            o = FlowDataRemoteApi.validateDataCenter(activity.entId, activity.workflowId, activity.nodeId, activity.instanceId, slaves, FlowCache.getInstance().getAllField(), null)
                    .map(new IdsToNamesFunc(this, check))
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new ValidateNodeFunction(this, childNode))
                    .observeOn(Rx.createIOScheduler());
        } else {
            // Emits the flag and the node as a two-element array without any request.
            o = Observable.just(new Object[]{true, childNode});
        }

        return o;
    }
}
