/*
 * When the previous step's result starts with true, it asks the workflow API in the background
 * whether this slave item may be accessed for the given action. The response data map is parsed
 * and passed to SlaveFieldBuildMapper. Otherwise the result passes through unchanged, so the
 * downstream callback sees the false flag.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.DataMapParser;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SlaveModifyRequestFunction implements Function {

   public final FlowSlaveModifyDialogActivity activity;
   public final String action;

   public SlaveModifyRequestFunction(FlowSlaveModifyDialogActivity activity, String action) {
      this.activity = activity;
      this.action = action;
   }

   @Override
   public Object apply(Object o) {
      Object[] result = (Object[]) o;
      if ((Boolean) result[0]) {
         return Rx.reqInBack(RetrofitManager.create(WorkflowApi.class)
                 .checkSlaveAccess(activity.mainAppInfo.getEntId(), activity.node.workflow_id,
                         activity.node.instance_id, action, activity.slaveId, activity.slaveItem.id))
                 .map(new DataMapParser())
                 .map(new SlaveFieldBuildMapper(this));
      }
      return Observable.just(result);
   }

}
