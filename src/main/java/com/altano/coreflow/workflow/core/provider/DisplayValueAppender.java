/*
 * Works as a flatMap step that turns a list of looked-up organization entries into one display
 * string through the org structure service. It returns an Observable of the stored JSON with that
 * string added.
 */
package com.altano.coreflow.workflow.core.provider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.export.org.OrgServiceUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

/**
 * 称呼名字获取后，需要填入源JSON，重新编码传递
 */
public class DisplayValueAppender implements Function {
    public final String json;
    public DisplayValueAppender(OrgDisplayLoader owner, String json) { this.json = json; }

    /**
     * The input must be a List. An existing displayValue key in the JSON is overwritten, and the
     * owner argument is not kept.
     */
    @Override public Object apply(Object target) {
        List list = (List) target;
        String displayValue = OrgServiceUtil.getOrgStructureService().getDisplayValue(list);
        JSONObject resultJSON = JSON.parseObject(json);
        resultJSON.put("displayValue", displayValue);
        return Observable.just(resultJSON.toJSONString());
    }
}
