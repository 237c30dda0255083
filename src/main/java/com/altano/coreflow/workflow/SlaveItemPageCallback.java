/*
 * Receives one page of slave item search results as {total count, items}. A call that does not
 * append clears the stack first. The items are then added, the slave's item list is pointed at the
 * stack, and the recycler view is told whether more pages remain. On failure the recycler view is
 * told of the error and that no more data follows.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.model.slave.SlaveItem;

import java.util.List;

public class SlaveItemPageCallback extends AyResponseCallback<Object[]> {

    public final boolean append;
    public final FlowSearchSlaveItemActivity activity;

    public SlaveItemPageCallback(FlowSearchSlaveItemActivity activity, boolean append) {
        super();
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onSuccess(Object[] value) {

        Object[] objs = value;

        if (!append) {
            activity.slaveItemStack.clear();
        }

        int items_number = (int) objs[0];
        List<SlaveItem> slaveItems = (List<SlaveItem>) objs[1];
        activity.slaveItemStack.addAll(slaveItems);
        activity.slave.slaveItems = activity.slaveItemStack;
        // More pages remain while the loaded items are fewer than the total. For example, 20 of 45
        // passes true and 45 of 45 passes false.
        activity.binding.swipeRecyclerView.onFinishRequest(false,
                (activity.slaveItemStack.size() < items_number));
    }

    @Override
    public void onFail(ApiException e) {
        activity.binding.swipeRecyclerView.onFinishRequest(true, false);
    }
}
