/*
 * Starts batch handling of workflow items for the flowNodeBatch call. The page's flowDatas JSON is
 * parsed into FlowData objects. Each object is written into a fresh MMKV store, and only that
 * store's id travels to FlowBatchSubmitDetailActivity, as the cacheKey extra. The activity's
 * result code is turned into a success flag and sent back as a JSON string.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.workflow.FlowBatchSubmitDetailActivity;
import com.galveza.component.lego.R;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.flowbase.model.FlowData;
import com.tencent.mmkv.MMKV;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.List;

public class FlowNodebatchJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "flowNodeBatch";
    }

    @Override
    public void jsToNative() {
        try {
            String entId = data.optString("entId");
            String appId = data.optString("appId");
            String nodeId = data.optString("nodeId");
            List<FlowData> list = JSON.parseArray(data.optString("flowDatas"), FlowData.class);
            // The store id is "flowBatch" plus the current time in milliseconds. Items are keyed
            // by position, so three items become select0, select1 and select2 in that store.
            String mapId = "flowBatch" + System.currentTimeMillis();
            MMKV mmkv = MMKV.mmkvWithID(mapId);
            if (!CollectionUtil.isEmpty(list)) {
                int i = 0;
                for (FlowData flowData : list) {
                    mmkv.encode("select" + i, flowData);
                    i++;
                }
            }

            Intent intent = new Intent(context, FlowBatchSubmitDetailActivity.class);
            String string = AppResourceUtils.getResourceString(context, R.string.qy_lego_node_batch_handle);
            intent.putExtra("title", string);
            intent.putExtra("entId", entId);
            intent.putExtra("appId", appId);
            intent.putExtra("nodeId", nodeId);
            intent.putExtra("cacheKey", mapId);
            RxResult.in((FragmentActivity) context).start(intent, resultInfo -> {
                handleBatchResult(resultInfo);
            });

        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", 0);
            callBack.onCallback(jsonObject.toJSONString());
        }
    }

    /**
     * RESULT_OK maps to "1". Every other code, including a cancel, maps to "0".
     */
    private void handleBatchResult(RxResultInfo resultInfo) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", resultInfo.getResultCode() == Activity.RESULT_OK ? "1" : "0");
        callBack.onCallback(jsonObject.toJSONString());
    }
}
