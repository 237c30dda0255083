/*
 * Stores the field monitor list in the shared FlowCache and passes the raw body on unchanged. Both
 * status 200 and code 1000000 must hold; otherwise it throws before the cache is touched.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.cache.FlowCache;
import com.galveza.flowbase.util.JsonUtil;

/**
 * 流程字段监听 数据加载缓存器
 */
public class FieldMonitorCacheLoader implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("status");
        int code = jsonObject.getIntValue("code");
        if (reason == 200 && code == 1000000) {
          String  value = jsonObject.getString("result");
            // JsonUtil.jsonToList turns the result text into a list, and the list goes into the
            // FlowCache singleton, so later readers of the cache see this response's data.
            FlowCache.getInstance().putFieldMonitorList(JsonUtil.jsonToList(value));
        } else {
            throw new ApiException();
        }
        return body;
    }
}
