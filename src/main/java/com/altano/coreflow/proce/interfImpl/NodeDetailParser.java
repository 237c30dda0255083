/*
 * Parses a node detail response, whose success status is 1200, into a four-element array. The
 * elements are the FlowNode with its slaves filled in, the attachment field config list, the first
 * pay-type global button as an Operate or null, and the main field name or an empty string.
 */
package com.altano.coreflow.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.field.AttachSupportModel;
import com.galveza.flowbase.util.JsonUtil;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Description: 节点详情
 */
public class NodeDetailParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) t);
        int status = jsonObject.getIntValue("status");
        if (status != 1200) {
            String error = jsonObject.getString("error");
            String msg = jsonObject.getString("msg");
            // The error text is preferred to msg; when both are empty the exception carries no
            // message.
            if (!TextUtils.isEmpty(error)) {
                throw new ApiException(error);
            } else if (!TextUtils.isEmpty(msg)) {
                throw new ApiException(msg);
            } else {
                throw new ApiException();
            }
        }

        FlowNode flowNode = JSON.parseObject(jsonObject.getString("node"), FlowNode.class);
        // slaves are built from the raw node JSON by FormDataUtil, replacing whatever the field
        // binding above placed there.
        flowNode.slaves = FormDataUtil.getNodeSlave(jsonObject.getJSONObject("node"));

        JSONObject node = jsonObject.getJSONObject("node");
        // attachFieldsConfig is read at the top level, beside node and not inside it.
        List<AttachSupportModel> attachSupportModels = FormUtil.parseAttachConfigJson(JsonUtil.toObject(jsonObject.get("attachFieldsConfig")));

        Operate collectionCharge = null;

        if (node.containsKey("master_global_button")) {
            JSONArray jsonArray = node.getJSONArray("master_global_button");

            // Only the first button whose type is pay is kept and later ones are ignored; without
            // master_global_button, collectionCharge stays null.
            for (int i = 0; i < jsonArray.size(); i++) {
                if ("pay".equals(jsonArray.getJSONObject(i).getString("type"))) {
                    collectionCharge = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), Operate.class);
                    break;
                }
            }
        }

        // When present, main_field must be an object that holds field; e.g.
        // {"main_field":{"field":"f1"}} gives "f1".
        return new Object[]{
                flowNode, attachSupportModels, collectionCharge,
                node.containsKey("main_field") ? node.getJSONObject("main_field").getString("field") : ""
        };
    }
}
