/*
 * Parses the save reply as a JSON object with fastjson and writes its "recordId" string into the
 * activity's node. A reply without recordId sets the id to null, and the result is true whenever
 * parsing succeeds.
 */
package com.altano.coreflow.workflow;

import com.alibaba.fastjson.JSON;

import io.reactivex.functions.Function;

/**
 * Keeps the record id the server gave the saved form as the node's master record id, and reports
 * the save as true.
 */
public class SlaveItemsMapFunction implements Function<String, Boolean> {
    public final FlowSlaveDetailActivity activity;

    public SlaveItemsMapFunction(FlowSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean apply(String result) {
        activity.node.setMasterRecordId(JSON.parseObject(result).getString("recordId"));
        return true;
    }
}
