package com.altano.coreflow.workflow;

import android.content.Intent;

import com.altano.coreflow.R;
import com.altano.coreflow.workflow.view.NodeSelectDialog;

import java.util.List;

/**
 * Keeps the response callback and item list for node selection: after a submit the user may go
 * on with one of the instance's nodes that wait on them, which reopens the detail page on that
 * node; cancelling ends with the submit result.
 */
public class FilterItemListener implements NodeSelectDialog.NodeSelectListener {

    public final FlowDetailResponseCallback activity;
    public final List items;

    public FilterItemListener(FlowDetailResponseCallback activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onNodeSelected(int index) {
        FlowDetailActivity detailActivity = activity.detailActivity;
        NodeSelectDialog.NodeItem item = (NodeSelectDialog.NodeItem) items.get(index);
        Intent intent = new Intent(detailActivity.getIntent());
        intent.setClass(detailActivity, FlowDetailActivity.class);
        intent.putExtra("nodeId", item.nodeId);
        detailActivity.startActivity(intent);
        detailActivity.setResult(FlowDetailActivity.RESULT_OK);
        detailActivity.finish();
    }

    @Override
    public void onCancel() {
        activity.detailActivity.showResultToast(activity.detailActivity.getString(R.string.flow_load_fail));
    }
}
