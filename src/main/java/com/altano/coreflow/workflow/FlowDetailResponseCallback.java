/*
 * Handles one attempt of a retried flow detail load, where retryCount is the zero-based attempt
 * number. On success with a node it hides progress, marks the activity as submitting, and builds a
 * node selection dialog when candidate nodes exist. Failures and node-less results stay silent
 * until the fifth attempt.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.workflow.model.FlowNode;
import com.altano.coreflow.workflow.view.NodeSelectDialog;

import java.util.List;

public class FlowDetailResponseCallback extends AyResponseCallback<Object[]> {
    public final FlowDetailActivity detailActivity;
    public final long retryCount;

    public FlowDetailResponseCallback(FlowDetailActivity _that,long count){
        detailActivity=_that;
        retryCount=count;
    }
    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        // retryCount 4 gives 4 + 1 == 5, so only the last of five attempts shows the error and the
        // load-failure message.
        if (retryCount + 1 == 5) {
            detailActivity.hideProgress();
            ToastUtil.getInstance().showShortToast(e.message);
            detailActivity.showResultToast(detailActivity.getString(R.string.flow_load_fail));
        }
    }

    @Override
    public void onSuccess(Object[] result) {
        super.onSuccess(result);
        // Once submitting is set, later responses are ignored, so the node handling runs at most
        // once.
        if(detailActivity.isSubmitting){return;}
        boolean hasNode=(Boolean)result[0];
        if (hasNode) {
            detailActivity.hideProgress();
            FlowDetailActivity.setSubmitting(detailActivity,true);
            List<NodeSelectDialog.NodeItem> nodeList = (List<NodeSelectDialog.NodeItem>) result[1];
            // A null or empty node list falls through to the load-failure message.
            if (nodeList != null && nodeList.size() != 0) {
                // Stops if the activity is no longer available to host a dialog.
                if (!ContextUtil.activityAvaliable(detailActivity)) {
                    return;
                }
                NodeSelectDialog dialog = new NodeSelectDialog(detailActivity, nodeList);
                dialog.listener = new FilterItemListener(this,nodeList);
                return;
            }
        } else if (retryCount + 1 != 5) {
            return;
        }
        detailActivity.showResultToast(detailActivity.getString(R.string.flow_load_fail));
    }
}
