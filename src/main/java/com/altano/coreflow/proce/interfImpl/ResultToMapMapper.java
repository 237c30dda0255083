/*
 * Flattens the result object of a status-200 AyResponse into a HashMap from string keys to string
 * values. Other statuses raise a bare ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;

import java.util.HashMap;

public class ResultToMapMapper implements Function {
	@Override
	public Object apply(Object stringObject) throws ApiException {
		AyResponse response = JSON.parseObject((String) stringObject, AyResponse.class);
		if (response.status != 200)
			throw new ApiException();
		// The cast requires result to be a JSON object; each value is stringified, so
		// {"a":1,"b":true} becomes a="1", b="true".
		JSONObject data = (JSONObject) response.result;

		HashMap<String, String> result = new HashMap<>();
		for (String key : data.keySet()) {
			result.put(key, data.getString(key));
		}
		return result;
	}
}
