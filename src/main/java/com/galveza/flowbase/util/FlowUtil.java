/*
 * Reads node, step and colour data out of FlowData objects. The node getters look only at the
 * first node, while getStepId takes the last step. Each getter returns "" when the list is missing
 * or empty. setFieldColor parses each item's field_color and font_color JSON strings into maps
 * stored on the same FlowData objects, so one call fills both maps for the whole list.
 */
package com.galveza.flowbase.util;

import com.alibaba.fastjson.JSONObject;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.NodesEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FlowUtil {
    /**
     * Node keys are returned in list order. Without nodes the result is an empty list.
     */
    public static ArrayList<String> getAllNodeIds(FlowData mFlowData) {
        ArrayList<String> nodeKeys = new ArrayList<>();
        if (mFlowData.getNodes() != null && mFlowData.getNodes().size() > 0){
            for (NodesEntity node : mFlowData.getNodes()){
                nodeKeys.add(node.getNode_key());
            }
        }

        return nodeKeys;
    }
    public static String getNodeId(FlowData mFlowData) {
        String nodeKey = "";
        if (mFlowData.getNodes() != null && mFlowData.getNodes().size() > 0){
            nodeKey = mFlowData.getNodes().get(0).getNode_key();
        }

        return nodeKey;
    }

    /**
     * Returns the same value as getNodeTitle: the first node's title.
     */
    public static String getNodeName(FlowData mFlowData) {
        String nodeName = "";
        if (mFlowData.getNodes() != null && mFlowData.getNodes().size() > 0){
            nodeName = mFlowData.getNodes().get(0).getNode_title();
        }

        return nodeName;
    }

    public static String getNodeTitle(FlowData mFlowData) {
        String node_title = "";
        if (mFlowData.getNodes() != null && mFlowData.getNodes().size() > 0){
            node_title = mFlowData.getNodes().get(0).getNode_title();
        }

        return node_title;
    }

    public static String getStepId(FlowData mFlowData) {
        String stepId = "";
        if (mFlowData.getMy_steps() != null && mFlowData.getMy_steps().size() > 0){
            // The last step in my_steps is used, so the step list must be in order with the latest
            // step at the end.
            int stepIndex = mFlowData.getMy_steps().size();
            // 步骤的游标要取最后一条 每次都要操作最新的那一步
            stepId =  mFlowData.getMy_steps().get(stepIndex - 1).getStep_id();
        }

        return stepId;
    }

    /**
     * Each value is read with getString, so numbers and other values are stored as strings.
     */
    public static Map<String, String> parseFlowColor(JSONObject color){
        Map<String, String> resultMap = new HashMap<>();
        if (color == null) return resultMap;
        for (String key : color.keySet()) {
            resultMap.put(key, color.getString(key));
        }
        return resultMap;
    }

    public static void setFieldColor(List<FlowData> infos) {
        foreach:
        for (int i = 0; i < infos.size(); i++) {
            try {
                // Items without a field_color string are skipped and keep whatever map they
                // already had.
                if (infos.get(i).getField_color() == null){
                    continue foreach;
                }
                // A field_color that is not valid JSON throws JSONException, which is logged. That
                // item gets no map and the loop moves on to the next item.
                org.json.JSONObject strJson = new org.json.JSONObject(infos.get(i).getField_color());
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = strJson.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, strJson.getString(key));
                    }
                    infos.get(i).setFile_colormap(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Font colours are parsed after all field colours, over the same list.
        setFontColor(infos);

    }

    private static void setFontColor(List<FlowData> infos) {
        label:
        for (int i = 0; i < infos.size(); i++) {
            try {
                if (infos.get(i).getFont_color() == null){
                    continue label;
                }
                // Parsed the same way as field_color. A malformed font_color is logged and
                // skipped.
                org.json.JSONObject strJson = new org.json.JSONObject(infos.get(i).getFont_color());
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = strJson.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, strJson.getString(key));
                    }
                    infos.get(i).setFont_colormap(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
