/*
 * Handles one loaded page of slave items for the batch-operation screen. It rebuilds or extends
 * the activity's item stack and copies the visible field names into the slave. It then rebuilds
 * the operation list and maps it onto the two bottom buttons, and finally tells the list whether
 * more pages remain. The response is read by position: index 0 is the total count, 1 the items, 2
 * the field names to show and 4 the operations as a JSON array. A refresh call appends items; any
 * other call replaces the stack and resets the adapter's selection.
 */
package com.altano.coreflow.workflow;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.SlaveItem;

import java.util.List;

public class BatchSlaveOperationCallback extends AyResponseCallback<Object[]> {

    public final boolean refresh;

    public final FlowBatchSlaveOperationActivity activity;

    public BatchSlaveOperationCallback(FlowBatchSlaveOperationActivity activity, boolean refresh){
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object[] response) {

        // When refresh is false the stack starts over, so this page replaces the earlier items
        // instead of extending them.
        if(!refresh){
            activity.slaveItemStack.clear();
        }
        int count = (int)response[0];
        List<SlaveItem> slaveItems = (List<SlaveItem>) response[1];
        activity.slave.showFields = (List<String>) response[2];
        activity.slaveItemStack.addAll(slaveItems);
        // The slave gets the stack object itself rather than a copy, so later additions to the
        // stack also appear in slave.slaveItems.
        activity.slave.slaveItems = activity.slaveItemStack;

        JSONArray operates = (JSONArray)response[4];
        // Operations are cleared on every load, so an empty array hides the buttons.
        activity.operates.clear();
        if (operates.size() != 0) {
            // Re-parsing the JSON text turns the generic array into typed Operate objects and
            // replaces the list that was just cleared.
            activity.operates = JSON.parseArray(operates.toJSONString(), Operate.class);

            // Button layout by count: with none, both buttons are hidden. With one, only cancel
            // shows, carrying that title. With two, ok gets the first title and cancel the second.
            // With three or more, ok gets the first title and cancel shows the "more" label; for
            // example, four operations give ok = operates[0].title and cancel = more.
            if (activity.operates.size() == 0) {
                activity.binding.okButton.setVisibility(View.GONE);
                activity.binding.cancelButton.setVisibility(View.GONE);
            } else if (activity.operates.size() == 1) {
                activity.binding.okButton.setVisibility(View.GONE);
                activity.binding.cancelButton.setVisibility(View.VISIBLE);
                activity.binding.cancelButton.setText(activity.operates.get(0).title);
            } else if (activity.operates.size() == 2) {
                activity.binding.okButton.setVisibility(View.VISIBLE);
                activity.binding.cancelButton.setVisibility(View.VISIBLE);
                activity.binding.okButton.setText(activity.operates.get(0).title);
                activity.binding.cancelButton.setText(activity.operates.get(1).title);
            } else {
                activity.binding.okButton.setVisibility(View.VISIBLE);
                activity.binding.cancelButton.setVisibility(View.VISIBLE);
                activity.binding.okButton.setText(activity.operates.get(0).title);
                activity.binding.cancelButton.setText(CoreFlowStringResourceIds.coreflow_more);
            }
        } else {
            activity.binding.okButton.setVisibility(View.GONE);
            activity.binding.cancelButton.setVisibility(View.GONE);
        }

        // Selection states are reset and the whole list is redrawn only on a fresh load; appended
        // pages skip this.
        if(!refresh){
            activity.slaveAdapter.initSelectedStates();
            activity.slaveAdapter.notifyDataSetChanged();
        }
        // The second argument says whether more data exists: with count 45 and 20 stacked items,
        // 20 < 45 keeps loading; once the stack reaches 45 it stops.
        activity.binding.recyclerView.onFinishRequest(false,
                activity.slaveItemStack.size() < count);
    }
}
