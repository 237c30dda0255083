/*
 * Handles a page of slave-item search results. Unless refresh is set, it resets the stack, then
 * stores the field names to show. It stamps each item with the slave's id, name and key column,
 * appends the items and tells the list whether more remain. An empty page ends loading without
 * touching slave.slaveItems. A failed request ends the request with the error flag set and no
 * further loading.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.SlaveItem;

import java.util.List;

public class SearchSlaveItemCallback extends AyResponseCallback<Object[]> {
    public final FlowSearchSlaveItemActivity activity;
    public final boolean refresh;

    public SearchSlaveItemCallback(FlowSearchSlaveItemActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object[] response) {
        if (!refresh) {
            activity.slaveItemStack.clear();
        }
        int count = (int) response[0];
        List<SlaveItem> slaveItems = (List<SlaveItem>) response[1];
        activity.slave.showFields = (List<String>) response[2];
        // With null or empty items, the stack stays as it is (already cleared when not refreshing)
        // and no more pages are requested.
        if (slaveItems == null || slaveItems.size() <= 0) {
            activity.binding.swipeRecyclerView.onFinishRequest(false, false);
        } else {
            for (SlaveItem item :slaveItems
            ) {
                item.slaveId = activity.slave.slaveId;
                item.slaveName = activity.slave.slaveName;
                item.slaveKeyColumn = activity.slave.slave_key;
            }
            activity.slaveItemStack.addAll(slaveItems);
            activity.slave.slaveItems = activity.slaveItemStack;
            // With count 30 and 30 stacked items, 30 < 30 is false, so loading stops.
            activity.binding.swipeRecyclerView.onFinishRequest(false, activity.slaveItemStack.size() < count);
        }
    }

    @Override
    public void onFail(ApiException e) {
        activity.binding.swipeRecyclerView.onFinishRequest(true, false);
    }
}
