/*
 * Handles the result of the edit page opened for one slave item. On RESULT_OK the edited item,
 * read from TempCache.obj, replaces the entry at the pager's current position, the adapter is
 * refreshed and the page is marked modified. Result code 1000 is passed up unchanged and closes
 * this page; any other code changes nothing.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;
import android.content.Intent;

import com.altano.coreflow.cache.TempCache;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

public class SlaveDetailResultCallback implements RxResultCallback {

    public final FlowSlaveDetailActivity activity;

    public SlaveDetailResultCallback(FlowSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RxResultInfo rxResultInfo) {
        if (rxResultInfo.getResultCode() == Activity.RESULT_OK) {
            //编辑一条明细
            SlaveItem item = (SlaveItem) TempCache.obj;
            activity.slaveItems.set(activity.binding.viewPager.getCurrentItem(), item);
            activity.pagerAdapter.notifyDataSetChanged();
            FlowSlaveDetailActivity.setModified(activity, true);

            Intent result = rxResultInfo.getData();
            // Without the modifyNext extra the page simply stays on the edited item.
            if (result != null && result.hasExtra("modifyNext")) {
                if (result.getBooleanExtra("modifyNext", false)) {
                    //判断下一页明细是否可编辑
                    int index = activity.getNextEditableIndex();
                    // -1 means no later item can be edited, so the pager stays where it is and no
                    // edit page opens.
                    if (index != -1) {
                        //可编辑，跳到该页
                        activity.binding.viewPager.setCurrentItem(index);
                        FlowSlaveDetailActivity.startModify(activity);
                    }
                } else {
                    // modifyNext set to false leaves the detail page through Back.
                    activity.Back();
                }
            }
        } else if (rxResultInfo.getResultCode() == 1000) {
            activity.setResult(1000);
            activity.finish();
        }
    }
}
