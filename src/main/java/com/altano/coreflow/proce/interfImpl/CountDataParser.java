/*
 * Reads a count response into a two-string array. A body that FormUtil.isVerifyFailData flags is
 * rejected first, with code 1006 and the msg. Status 200 yields the count and the first entry of
 * data.data. Status "500" throws with an ideError text or a string msg, and every other case ends
 * in an ApiException with no message.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormUtil;

public class CountDataParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        JSONObject jsonObject = JSON.parseObject(body);
        if (FormUtil.isVerifyFailData(jsonObject)) {
            throw new ApiException(1006, jsonObject.getString("msg"));
        }
        int reason = jsonObject.getIntValue("status");
        if (reason == 200) {
            // getIntValue gives 0 when result is absent, so the first element is then "0".
            int count = jsonObject.getIntValue("result");

            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray dataArray = dataObject.getJSONArray("data");
            String countStr = "";
            // An absent or empty inner array leaves the second element as "".
            if (dataArray != null && dataArray.size() > 0) {
                countStr = dataArray.getString(0);
            }

            return new String[]{String.valueOf(count), countStr};
        } else if (jsonObject.getString("status").equals("500")) {
            if (jsonObject.get("msg") instanceof JSONObject) {
                JSONObject msgObj = jsonObject.getJSONObject("msg");
                if (msgObj.containsKey("ideError")) {
                    String msg = msgObj.getString("ideError");
                    throw new ApiException(msg);
                }
            }

            if (jsonObject.get("msg") instanceof String) {
                throw new ApiException(jsonObject.getString("msg"));
            }
        }
        throw new ApiException();
    }
}
