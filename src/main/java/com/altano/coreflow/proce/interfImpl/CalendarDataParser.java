/*
 * Parses a calendar view response: after nulls are rewritten, a status-200 body goes to
 * FlowDataRemoteApi.parseInfoDataResult with the stored app and view ids and the "calendar" type,
 * and other statuses throw.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

/**
 * 日历视图数据解析
 */
public class CalendarDataParser implements Function {

    public final String viewId;
    public final String appId;

    public CalendarDataParser(String appId, String viewId) {
        this.appId = appId;
        this.viewId = viewId;
    }

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        // The regex turns every `:null` into `:""`, so {"a":null} becomes {"a":""} and later reads
        // see "" instead of null.
        body = body.replaceAll(":null", ":\"\"");
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("status");
        if (reason == 200) {
            return FlowDataRemoteApi.parseInfoDataResult(jsonObject, appId, viewId, "calendar");
        } else {
            throw new ApiException();
        }
    }
}
