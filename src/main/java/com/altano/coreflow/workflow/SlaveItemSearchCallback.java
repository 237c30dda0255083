/*
 * Loads one page of slave item search results into the activity. The response is {total,
 * dataList}. Each FlowData is wrapped as a SlaveItem tagged with the current slave's id and name,
 * and slave.slaveItems is pointed at the shared stack.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.slave.SlaveItem;

import java.util.List;

public class SlaveItemSearchCallback extends AyResponseCallback<Object[]> {

   public final FlowSearchSlaveItemActivity activity;
   public final boolean append;

   public SlaveItemSearchCallback(FlowSearchSlaveItemActivity activity, boolean append) {
      this.activity = activity;
      this.append = append;
   }

   @Override
   public void onFail(ApiException ae) {
      activity.binding.swipeRecyclerView.onFinishRequest(true, false);
   }

   @Override
   public void onSuccess(Object[] array) {
      // A fresh search clears the stack first, while append keeps earlier pages.
      if (!append) {
         activity.slaveItemStack.clear();
      }

      int total = (Integer) array[0];
      List<FlowData> dataList = (List<FlowData>) array[1];

      if (dataList != null && dataList.size() > 0) {
         for (int i = 0; i < dataList.size(); i++) {
            SlaveItem item = new SlaveItem();
            item.slaveId = activity.slave.slaveId;
            item.slaveName = activity.slave.slaveName;
            item.flowData = dataList.get(i);
            activity.slaveItemStack.add(item);
         }
         activity.slave.slaveItems = activity.slaveItemStack;
         // More pages remain while the loaded count is below total. For example, 20 items loaded
         // out of 45 still lets the list load more.
         activity.binding.swipeRecyclerView.onFinishRequest(false, activity.slaveItemStack.size() < total);
      } else {
         activity.binding.swipeRecyclerView.onFinishRequest(false, false);
      }

   }
}
