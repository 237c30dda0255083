/*
 * Parses the server's roll-back target response and opens a node selection dialog in one of two
 * modes. The object is built either for an OperateHandler (with instance id, flow data and remark)
 * or for a FlowInstanceOperateHandler, and a non-null flow field decides which path onSuccess and
 * onFail take. A "previous" type opens the dialog for the preceding node, while an "any" type
 * turns the data array into Node objects to choose from. An empty array or an exception while
 * parsing ends in an error toast. Both paths hide their progress indicator first, on success and
 * on failure.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.SelectNodeDialog;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.node.Node;

import java.util.ArrayList;

/**
 * 驳回
 */

public class RollbackNodeCallback extends AyResponseCallback {

    /**
     * These four fields are used only when flow is null; the second constructor leaves them all
     * null.
     */
    public final OperateHandler owner;
    public final String instantId;
    public final FlowData flowData;
    public final String remark;
    /** Set when the roll-back list was asked for by an FlowInstanceOperateHandler (the detail pages' handler). */
    public final FlowInstanceOperateHandler flow;

    public RollbackNodeCallback(OperateHandler owner, ProgressDialogCallBack callBack, String instantId, FlowData flowData, String remark) {
        super(callBack);
        this.owner = owner;
        this.instantId = instantId;
        this.flowData = flowData;
        this.remark = remark;
        this.flow = null;
    }

    /** Loads the roll-back targets for an FlowInstanceOperateHandler and opens the matching node dialog. */
    public RollbackNodeCallback(FlowInstanceOperateHandler flow, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        this.flow = flow;
        // Leaves every OperateHandler field null; onSuccess and onFail test flow first, so this
        // path never reads them.
        this.owner = null;
        this.instantId = null;
        this.flowData = null;
        this.remark = null;
    }

    @Override
    public void onSuccess(Object jsonObject) {
        // The response body is expected to be a fastjson JSONObject.
        JSONObject data = (JSONObject) jsonObject;
        if (flow != null) {
            onFlowSuccess(data);
            return;
        }
        // Hidden before parsing so the progress dialog closes whichever branch runs, including the
        // error toasts.
        owner.hideProgressDialog();
        try {
            // A type other than "previous" or "any", or a missing type, opens no dialog and shows
            // no toast.
            if ("previous".equals(data.get("type"))) {//退回到前个节点
                // The node key of the first node in flowData is passed as the current node; an
                // empty node list throws and lands in the catch below.
                OperateHandler.showSelectDialog(owner, instantId, flowData.getNodes().get(0).getNode_key(), null,
                        remark, SelectNodeDialog.RollBackMode.ROLL_BACK_PREVIOUS_NODE);
            } else if ("any".equals(data.get("type"))) {
                //任意节点退回
                JSONArray tmpData = data.getJSONArray("data");
                ArrayList<Node> nodeList = new ArrayList<>();
                for (int i = 0; i < tmpData.size(); i++) {
                    JSONObject one = tmpData.getJSONObject(i);
                    Node node = new Node();
                    node.todoNodeId = one.getString("key");
                    node.node_name = one.getString("title");
                    node.node_id = one.getString("id");
                    nodeList.add(node);
                }
                // An empty array leaves nothing to choose. The error therefore puts the owner's
                // custom title, or a default resource string when it is empty, into the
                // resIdLowerE4 format and returns without a dialog.
                if (nodeList.size() <= 0) {
                    String title = owner.activity.getString(CoreFlowStringResourceIds.resIdLowerE4,
                            TextUtils.isEmpty(owner.customTitle) ? owner.activity.getString(CoreFlowStringResourceIds.resIdLowerJ5) : owner.customTitle);
                    ToastUtil.getInstance().showToast(title, ToastUtil.TOAST_TYPE.ERROR);
                    return;
                }
                OperateHandler.showSelectDialog(owner, instantId, flowData.getNodes().get(0).getNode_key(), nodeList,
                        remark, SelectNodeDialog.RollBackMode.ROLL_BACK_ANY_NODE);
            }
        } catch (Exception e) {
            // Any exception in parsing or dialog setup, such as an absent data array whose size()
            // is then called on null, ends here with a generic load error.
            ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.resIdLowerI5, ToastUtil.TOAST_TYPE.ERROR);
        }
    }

    /**
     * Parses the same way as the OperateHandler path, but also reads the "draft" flag, which
     * getBooleanValue gives as false when absent. It hands that flag to showOperatorDialog
     * together with the mode.
     */
    public final void onFlowSuccess(JSONObject jsonObject) {
        flow.activity.hideProgress();

        try {
            if ("previous".equals(jsonObject.get("type"))) {

                FlowInstanceOperateHandler.showOperatorDialog(
                        flow,
                        null,
                        jsonObject.getBooleanValue("draft"),
                        SelectNodeDialog.RollBackMode.ROLL_BACK_PREVIOUS_NODE);
            } else if ("any".equals(jsonObject.get("type"))) {

                JSONArray array = jsonObject.getJSONArray("data");
                ArrayList<Node> nodes = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Node node = new Node();
                    node.todoNodeId = object.getString("key");
                    node.node_name = object.getString("title");
                    node.node_id = object.getString("id");
                    nodes.add(node);
                }
                if (nodes.size() > 0) {
                    FlowInstanceOperateHandler.showOperatorDialog(
                            flow,
                            nodes,
                            jsonObject.getBooleanValue("draft"),
                            SelectNodeDialog.RollBackMode.ROLL_BACK_ANY_NODE);
                } else {
                    // The handler title, or a default name when it is empty, fills the
                    // no-roll-back-node format.
                    ToastUtil.getInstance().showToast(flow.activity.getString(CoreFlowStringResourceIds.noRollBackNodeFormat, TextUtils.isEmpty(flow.title) ? flow.activity.getString(CoreFlowStringResourceIds.defaultRollBackName) : flow.title), ToastUtil.TOAST_TYPE.ERROR);
                }
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.rollBackNodeLoadFailed, ToastUtil.TOAST_TYPE.ERROR);
        }
    }

    @Override
    public void onFail(ApiException e) {
        // The progress indicator depends on the caller: the activity's progress for a
        // FlowInstanceOperateHandler, the owner's dialog otherwise.
        if (flow != null) {
            flow.activity.hideProgress();
        } else {
            owner.hideProgressDialog();
        }
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
