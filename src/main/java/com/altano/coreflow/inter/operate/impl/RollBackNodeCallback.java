package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowResourceIds2;
import com.altano.coreflow.view.SelectNodeDialog;
import com.galveza.flowbase.model.node.Node;

import java.util.ArrayList;

/**
 * Loads the roll-back targets and opens the matching node dialog.
 */
public class RollBackNodeCallback extends AyResponseCallback {
    public final OperateHandler2 flow;

    public RollBackNodeCallback(OperateHandler2 flow, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        this.flow = flow;
    }

    @Override
    public void onFail(ApiException e) {
        flow.activity.hideProgress();
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }

    @Override
    public void onSuccess(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        flow.activity.hideProgress();

        try {
            // A type of "previous" rolls back to the prior node, so no list is needed. A type of
            // "any" gives a list in "data" to choose from. Any other type does nothing.
            if ("previous".equals(jsonObject.get("type"))) {

                OperateHandler2.showOperatorDialog(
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
                // An empty list shows a "no roll-back node" error that uses the custom title or
                // the default roll-back name.
                if (nodes.size() > 0) {
                    OperateHandler2.showOperatorDialog(
                            flow,
                            nodes,
                            jsonObject.getBooleanValue("draft"),
                            SelectNodeDialog.RollBackMode.ROLL_BACK_ANY_NODE);
                } else {
                    ToastUtil.getInstance().showToast(flow.activity.getString(CoreFlowResourceIds2.noRollBackNodeFormat, TextUtils.isEmpty(flow.title) ? flow.activity.getString(CoreFlowResourceIds2.defaultRollBackName) : flow.title), ToastUtil.TOAST_TYPE.ERROR);
                }
            }
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(CoreFlowResourceIds2.rollBackNodeLoadFailed, ToastUtil.TOAST_TYPE.ERROR);
        }
    }
}
