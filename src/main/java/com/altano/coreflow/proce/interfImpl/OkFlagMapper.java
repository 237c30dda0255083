/*
 * After requiring status 200, reports whether the server message is exactly "ok". It returns
 * [true] in that case and [false, msg] otherwise; a non-200 status raises ApiException with msg.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class OkFlagMapper implements Function {
    @Override
    public Object apply(Object resultJson) throws ApiException {
		JSONObject jsonObject = JSON.parseObject((String) resultJson);
		if(jsonObject.getIntValue("status")!=200){
			throw new ApiException(jsonObject.getString("msg"));
		}
		String msg = jsonObject.getString("msg");
		if("ok".equals(msg)){
			return new Object[]{true};
		}else{
			return new Object[]{false,msg};
		}
	}
}
