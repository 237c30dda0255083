/*
 * Success here is status 1200. Before reading the id the code rejects, in order, verify-fail
 * payloads, other statuses, and an id field that is itself an error object with status 500.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormUtil;
import com.galveza.flowbase.util.JsonUtil;

/**
 * 返回子表单实例Id；接口异常时抛出 ApiException，校验失败时错误码为 1006。
 */
public class SlaveItemIdMapper implements Function {
    
    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) o);
        if (FormUtil.isVerifyFailData(jsonObject)) {
            throw new ApiException(1006, jsonObject.getString("msg"));
        }
        int status = jsonObject.getIntValue("status");
        if (status != 1200) {
        	// Status 200 with a code other than 1000000 surfaces msg. Otherwise an "error" field
        	// is thrown with the status as code, and failing both, a localized fallback message.
        	if((status == 200) && (jsonObject.getIntValue("code") != 1000000)){
                throw new ApiException(jsonObject.getString("msg"));
            }
            if(jsonObject.containsKey("error")){
                throw new ApiException(status,jsonObject.getString("error"));
            }
            throw new ApiException(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.resIdLowerJ0));
        }
        JSONObject res = jsonObject.getJSONObject("result");
        
        Object oo = res.get("slave_item_id");
        // The id field normally holds a plain value; an object here is checked for an embedded
        // error before anything is returned.
        if (oo instanceof JSONObject) {
            JSONObject json = (JSONObject) oo;
            if (json.containsKey("status") && json.getIntValue("status") == 500) {
                if (json.containsKey("ideError")) {
                    throw new ApiException(json.getString("ideError"));
                }else {
                    // {"msg":"{\"HAS_REPEAT_DATA\":{\"status\":501,\"msg\":\"标准单元测试2表单中存在已将，无法重复创建数据\"}}","status":"500"}
                    JSONObject msgJson = JsonUtil.toObject(json.get("msg"));
                    // JsonUtil.toObject turns msg, which can arrive as JSON text, into an object.
                    // A null result or a missing HAS_REPEAT_DATA key falls through to the return.
                    if (msgJson!=null && msgJson.containsKey("HAS_REPEAT_DATA")) {
                        String msg = msgJson.getJSONObject("HAS_REPEAT_DATA").getString("msg");
                        throw new ApiException(msg);
                    }
                }
            }
        }
        // An object that matched no error shape is returned as its JSON text, since getString
        // stringifies it.
        return res.getString("slave_item_id");
    }
}
