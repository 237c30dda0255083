package com.altano.coreflow.workflow;

import android.os.Handler;
import android.os.Message;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.model.FlowNode;

import java.util.Iterator;

/**
 * 主表提交回调
 */
public class DetailSubmitCallback extends AyResponseCallback<Object> {
    public final FlowDetailActivity activity;
    public final Handler.Callback callback;

    public DetailSubmitCallback(FlowDetailActivity activity, ProgressDialogCallBack pdCallback, Handler.Callback callback) {
        super(pdCallback);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object value) {

        Object[] objs = (Object[]) value;

        // The pay path needs both conditions: isSaving true and isLocked false.
        if (activity.isSaving && !activity.isLocked) {

            Handler.Callback c = callback;

            FlowNode node = null;
            // Only the first node in activity.nodes is read; later nodes play no part.
            Iterator<FlowNode> iterator = activity.nodes.iterator();
            if (iterator.hasNext()) {
                node = iterator.next();
            }


            String todo_node_id = InfoDataUtils.getFieldValue(node.fields, activity.extraDataValue);
            String money = InfoDataUtils.getFieldValue(node.fields, activity.currentOperate.detail.getMoney());
            String merchant = activity.currentOperate.detail.getMerchant();
            String merchantName = activity.currentOperate.detail.getMerchantName();
            FlowDataRemoteApi.createPayOrder(activity.entId, activity.workflowId, "workflow", activity.instanceId, money, todo_node_id, merchant, activity.nodeId)
                    .subscribe(new PayRedirectCallback(activity, activity, money, merchantName, merchant, c));
        } else {

            // With no callback the toast is the only feedback; with a callback the toast is
            // skipped.
            if (callback == null) {
                activity.showResultToast(activity.getString(CoreFlowStringResourceIds.resIdLowerD5));
            } else{
                callback.handleMessage(new Message());
            }

        }

    }

    @Override
    public void onFail(ApiException e) {
        boolean filter = e.code == 1006;
        if (filter) {
            FormDialogUtil.showProhibitedSubmit(activity,
                    e.message);
        } else {
            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
        }


    }
}
