/*
 * Parses a response string into CheckRepeatData from its "result" field. It first requires the
 * AyResponse status to be 200 and then the JSON "code" to be 1000000.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.workflow.model.CheckRepeatData;

public class CheckRepeatDataMapper implements Function {
	@Override
	public Object apply(Object resultJson) throws ApiException {
		String result = (String) resultJson;
		// The same string is parsed twice: once into AyResponse to read the status, and once as a
		// generic object to read "code" and "result".
		try {
			AyResponse response = JSON.parseObject(result, AyResponse.class);
			if (response.status != 200) {
				throw new ApiException();
			}
			JSONObject json = JSON.parseObject(result);
			if (json.getIntValue("code") != 1000000){
				throw new ApiException();
			}
			CheckRepeatData data = JSON.parseObject(json.getString("result"), CheckRepeatData.class);
			return data;

		} catch (Exception e) {
			// Every failure in the try block ends here as a bare ApiException, including parse
			// errors and the two throws above, so the original message and cause are not passed
			// on.
			throw new ApiException();
		}
	}
}
