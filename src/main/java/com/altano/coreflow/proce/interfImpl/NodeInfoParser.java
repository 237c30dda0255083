/*
 * Reads a node selection response into a two-element array: [0] a Boolean flag and [1] a list of
 * NodeSelectDialog.NodeItem. Code 6141000 sets the flag true and fills the list from
 * result.node_info. Code 6141003 sets it false with an empty list, and other codes throw
 * ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.workflow.view.NodeSelectDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;

public class NodeInfoParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject json = JSON.parseObject((String) t);
        int code = json.getIntValue("code");
        Object[] objects = new Object[2];
        List<NodeSelectDialog.NodeItem> nodeItems = new ArrayList<>();
        if (6141000 == code) {
            objects[0] = true;
            String nodeInfo = json.getJSONObject("result").getString("node_info");
            // node_info is a JSON object text that maps node id to name; parsing it into a
            // LinkedHashMap keeps the server's key order, so {"n1":"Start"} yields one item with
            // nodeId n1 and nodeName Start.
            Map<String, String> nodeMap = JSON.parseObject(nodeInfo, new NodeInfoTypeReference(this));
            for (Map.Entry<String, String> entry : nodeMap.entrySet()) {
                NodeSelectDialog.NodeItem item = new NodeSelectDialog.NodeItem();
                item.nodeId = entry.getKey();
                item.nodeName = entry.getValue();
                nodeItems.add(item);
            }
        }
        else if (6141003 == code) {
            objects[0] = false;
        }
        else {
            throw new ApiException();
        }
        objects[1] = nodeItems;
        return objects;
    }
}
