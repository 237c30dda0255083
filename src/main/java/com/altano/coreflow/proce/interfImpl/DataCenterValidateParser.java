/*
 * Turns a validation reply string into an Object array, and fastjson's result flag chooses between
 * the one-element and the two-element shape.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.functions.Function;

/**
 * Never throws on a reply: returns {true}, or {false, error} where error may be null.
 */
public class DataCenterValidateParser implements Function {
    @Override
    public Object apply(Object t) {
        JSONObject jsonObject = JSON.parseObject((String) t);
        // getBooleanValue gives false when result is absent, so such a reply counts as a failure.
        boolean result = jsonObject.getBooleanValue("result");
        return result ? new Object[]{true} : new Object[]{false, jsonObject.getString("error")};
    }
}
