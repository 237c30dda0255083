/*
 * Parses the response into AyResponse and, for status 200, serializes only its result field back
 * to JSON text. Other statuses raise a bare ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.http.AyResponse;
import com.altano.base.httplib.exception.ApiException;

public class ResultToJsonStringMapper implements Function {
	@Override
	public Object apply(Object stringObject) throws ApiException {
		AyResponse response = JSON.parseObject((String) stringObject, AyResponse.class);
		if (response.status != 200)
			throw new ApiException();
		// A null result serializes as the text "null".
		return JSON.toJSONString(response.result);
	}
}
