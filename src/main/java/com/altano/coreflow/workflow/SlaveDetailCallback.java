/*
 * Receives slave items for the slave detail screen and stores the load threshold. It stamps each
 * item with the parent slave's id, name and key column, appends the items to the activity's list,
 * and refreshes the pager. A failure only shows the error message.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;

import java.util.List;

public class SlaveDetailCallback extends AyResponseCallback<Object[]> {
    public final FlowSlaveDetailActivity slaveDetailActivity;

    public SlaveDetailCallback(FlowSlaveDetailActivity _that){
        slaveDetailActivity=_that;
    }
    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showShortToast(e.message);
    }

    @Override
    public void onSuccess(Object[] result) {
        slaveDetailActivity.loadThreshold=(Integer)result[0];
        List<SlaveItem> slaveItems = (List<SlaveItem>)result[1];
        // A null or empty list leaves existing items as they are, but the pager is still
        // refreshed.
        if (slaveItems != null && slaveItems.size() > 0) {
            for (SlaveItem slaveItem : slaveItems) {
                Slave s=slaveDetailActivity.slave;
                slaveItem.slaveId = s.slaveId;
                slaveItem.slaveName = s.slaveName;
                slaveItem.slaveKeyColumn = s.slave_key;
            }
            slaveDetailActivity.slaveItems.addAll(slaveItems);
        }
        slaveDetailActivity.pagerAdapter.notifyDataSetChanged();
    }
}
