/*
 * For a flow node, collects the slave tables that are required, displayed and addable, and asks
 * the data center to validate them. The validation result is mapped with the slave names, then
 * checked against the node by NodeCheckMapper. When no slave qualifies, it emits {true, node}
 * without making a request.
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

public class SlaveFieldLoader implements Function {

   public final FlowDetailActivity activity;

   public SlaveFieldLoader(FlowDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object apply(Object o) {
      FlowNode node = (FlowNode) o;
      HashMap<String, String> slaveNameMap = new HashMap<>();
      ArrayList<String> slaveIdList = new ArrayList<>();

      for (Slave slave : node.slaves) {
         // All three flags must hold; a slave missing any one of them is left out of validation.
         if (slave.required && slave.display && slave.isAdd) {
            slaveIdList.add(slave.slaveId);
            // The id-to-name map gives SlaveFieldNameJoiner the name of each validated slave.
            slaveNameMap.put(slave.slaveId, slave.slaveName);
         }
      }

      if (!slaveIdList.isEmpty()) {
         return FlowDataRemoteApi.validateDataCenter(activity.entId, activity.workflowId, activity.nodeId,
                 activity.instanceId, slaveIdList, FlowCache.getInstance().getAllField(), activity.realHandler)
                 .map(new SlaveFieldNameJoiner(this, slaveNameMap))
                 .observeOn(AndroidSchedulers.mainThread())
                 .map(new NodeCheckMapper(this, node))
                 .observeOn(Rx.createIOScheduler());
      }

      return Observable.just(new Object[]{true, node});
   }

}
