/*
 * When the incoming result starts with true, it fetches the workflow form app setting for the
 * node's workflow, version and slave, and InfoBlockApplyMapper combines it with the original
 * result. A false result passes on untouched.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SlaveModifyWorkflowLoader implements Function {

   public final FlowSlaveModifyActivity activity;

   public SlaveModifyWorkflowLoader(FlowSlaveModifyActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object apply(Object o) {
      Object[] result = (Object[]) o;
      if ((Boolean) result[0]) {
         return InfoViewHelper.fetchFormAppSetting(activity.mainAppInfo.getEntId(), "workflow",
                 activity.node.workflow_id, activity.node.version_id, activity.slaveId)
                 .map(new InfoBlockApplyMapper(this, result));
      }
      return Observable.just(result);
   }

}
