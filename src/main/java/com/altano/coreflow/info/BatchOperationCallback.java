/*
 * Handles each page of items for the batch slave operation screen. The response array holds the
 * total count at index 0, the item list at index 1 and the operation JSON array at index 3. The
 * items fill the activity's selection, which the slave record also uses. The operations decide
 * which of the two bottom buttons show and what they say. The result then tells the recycler view
 * whether more pages can load.
 */
package com.altano.coreflow.info;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.flowbase.model.Operate;

import java.util.List;

public class BatchOperationCallback extends AyResponseCallback<Object[]> {
    public final InfoBatchSlaveOperationActivity activity;
    public final boolean append;

    public BatchOperationCallback(InfoBatchSlaveOperationActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onSuccess(Object[] data) {
        // A fresh load (append false) drops the previous selection. Load-more keeps it and adds
        // the new page after it.
        if (!append)
            activity.selectedItems.clear();

        int count = (int) data[0];
        List list = (List) data[1];
        activity.selectedItems.addAll(list);
        // The slave now points at the same list as selectedItems, so later appends show up in
        // both.
        activity.slave.slaveItems = activity.selectedItems;

        JSONArray operateList = (JSONArray) data[3];
        // Operations are cleared first, so an empty operation array leaves none, and the buttons
        // are hidden.
        activity.operates.clear();
        if (operateList.size() == 0) {
            activity.binding.okButton.setVisibility(View.GONE);
            activity.binding.cancelButton.setVisibility(View.GONE);
        } else {
            activity.operates = JSON.parseArray(operateList.toJSONString(), Operate.class);
            // Button mapping by operation count: none hides both buttons. One shows only the
            // cancel button with that operation's title. Two puts the first title on OK and the
            // second on cancel. Three or more, say A, B and C, puts A on OK and the "more
            // operates" text on cancel.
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
                activity.binding.cancelButton.setText(CoreFlowStringResourceIds.moreOperates);
            }
        }

        // Selection states are rebuilt and the whole list is redrawn only on a fresh load. An
        // append relies on the recycler view's own request finish.
        if (!append) {
            activity.adapter.initSelectedStates();
            activity.adapter.notifyDataSetChanged();
        }
        // More data is reported while fewer items are held than the total count. For example, with
        // a count of 30, holding 20 passes true and holding 30 passes false. The success path
        // passes false as the first argument.
        activity.binding.recyclerView.onFinishRequest(false, !(activity.selectedItems.size() >= count));
    }

    @Override
    public void onFail(ApiException e) {
        // A failed request passes true first and reports no more data.
        activity.binding.recyclerView.onFinishRequest(true, false);
    }
}
