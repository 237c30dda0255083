/*
 * Adapts the generic flow instance operations to the detail screen by routing each action to the
 * held FlowDetailActivity. Close, cancel and reloadPage all end in reloadPage, which sets
 * RESULT_OK and finishes the screen. Save, next and pay lead to submission methods on the
 * activity.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.os.Handler;

import com.altano.appresource.util.ToastUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.inter.operate.impl.FlowInstanceOperateHandler;
import com.galveza.flowbase.model.FlowData;

import java.util.ArrayList;

public class FlowDetailOperateHandler extends FlowInstanceOperateHandler {
   public final FlowDetailActivity detailActivity;

   public FlowDetailOperateHandler(FlowDetailActivity activity, String workflowId, String entId, String instanceId, String nodeId, ArrayList nodeInfo, String backAction, String recallAction, FlowData flowData) {
      super(workflowId, entId, instanceId, nodeId, nodeInfo, backAction, recallAction, null);
      detailActivity = activity;
   }

   @Override
   public void refresh() {
      FlowDetailActivity.returnDeleted(detailActivity);
   }

   @Override
   public void onClose() {
      reloadPage();
   }

   @Override
   public void onCancel() {
      reloadPage();
   }

   @Override
   public void comment() {
      FlowDetailActivity.navigateMsgCenter(detailActivity);
   }

   @Override
   public void save(Handler.Callback callback) {
      FlowDetailActivity activity = detailActivity;
      int i = FlowDetailActivity.DEFAULT_INDEX;
      // Save passes its callback through to submitFlow, while pay submits with a null callback.
      activity.submitFlow(callback);
   }

   @Override
   public void reloadPage() {
      detailActivity.setResult(Activity.RESULT_OK);
      detailActivity.finish();
   }

   @Override
   public void next() {
      FlowDetailActivity activity = detailActivity;
      int i = FlowDetailActivity.DEFAULT_INDEX;
      activity.validateAndSubmit();
   }

   @Override
   public void pay() {
      // A locked flow only shows the locked tip toast and is not submitted.
      if (detailActivity.isLocked) {
         ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.flowLockedTip);
      } else {
         detailActivity.submitFlow(null);
      }
   }
}
