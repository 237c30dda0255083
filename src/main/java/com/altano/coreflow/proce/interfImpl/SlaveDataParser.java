/*
 * Converts the slave-data reply into a three-element array. The slave table id, name and key are
 * fixed at construction and handed to FormDataUtil.getSlaveItems on every parse.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDataUtil;

import io.reactivex.functions.Function;

/**
 * A data record's sub-app rows (api/information/data/slave/{masterTableId}): {count, rows as SlaveItems of the
 * slave table, whether rows may be added}.
 */
public class SlaveDataParser implements Function<String, Object[]> {

    public final String slaveTableId;
    public final String slaveName;
    public final String slaveKey;

    public SlaveDataParser(String slaveTableId, String slaveName, String slaveKey) {
        this.slaveTableId = slaveTableId;
        this.slaveName = slaveName;
        this.slaveKey = slaveKey;
    }

    @Override
    public Object[] apply(String response) throws ApiException {
        // Every ":null" becomes an empty string before parsing, so null fields reach getSlaveItems
        // as "" rather than null.
        JSONObject answer = JSON.parseObject(response.replaceAll(":null", ":\"\""));
        if (answer.getIntValue("status") != 200) {
            throw new ApiException(answer.getString("msg"));
        }
        JSONObject result = answer.getJSONObject("result");
        // count and isAdd fall back to 0 and false when absent; data is passed on as its JSON
        // text.
        return new Object[]{result.getIntValue("count"),
                FormDataUtil.getSlaveItems(result.getString("data"), slaveTableId, slaveName, slaveKey),
                result.getBooleanValue("isAdd")};
    }
}
