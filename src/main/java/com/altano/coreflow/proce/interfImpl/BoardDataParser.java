/*
 * Checks a board response for status 200, then hands the parsed JSON to
 * FlowDataRemoteApi.parseInfoDataResult with the stored app type and id, tagged "board".
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;

public class BoardDataParser implements Function {

    public final String appType;
    public final String appId;

    public BoardDataParser(String appType, String appId) {
        this.appType = appType;
        this.appId = appId;
    }

    @Override
    public Object apply(Object t) throws ApiException {
        // Rewrites each textual :null as :"" before parsing, so {"a":null} arrives as {"a":""} and
        // later string reads see empty text rather than null.
        JSONObject json = JSON.parseObject(((String) t).replaceAll(":null", ":\"\""));
        if (json.getIntValue("status") != 200) {
            throw new ApiException();
        }

        return FlowDataRemoteApi.parseInfoDataResult(json, appType, appId, "board");
    }

}
