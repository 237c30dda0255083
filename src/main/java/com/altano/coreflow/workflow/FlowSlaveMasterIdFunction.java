/*
 * Reads recordId from a server response and stores it as the slave detail node's master record id.
 * It then marks the activity's next step as modified and emits true.
 */
package com.altano.coreflow.workflow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

import io.reactivex.functions.Function;

public class FlowSlaveMasterIdFunction implements Function<String, Boolean> {
    public final FlowSlaveDetailActivity activity;

    public FlowSlaveMasterIdFunction(FlowSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean apply(String response) throws ApiException {
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            activity.node.setMasterRecordId(jsonObject.getString("recordId"));
        } catch (Exception e) {
            throw new ApiException(activity.getString(CoreFlowStringResourceIds.recordIdParseError));
        }

        FlowSlaveDetailActivity.setModifiedNext(activity, true);
        return true;
    }
}
