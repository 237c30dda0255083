/*
 * Computes a display string for a list of org entities and stores it under "displayValue" in the
 * held JSON. The re-serialized JSON is emitted as the only slot of an Object array. The presenter
 * argument is not kept.
 */
package com.altano.coreflow.workflow.core.provider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.export.org.OrgServiceUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

// 显示值转换器
public class DisplayValueMapper implements Function {

    public final String json;

    public DisplayValueMapper(OrgDisplayMapper presenter, String json) {
        this.json = json;
    }

    @Override
    public Object apply(Object o) {
        List entities = (List) o;
        String displayValue = OrgServiceUtil.getOrgStructureService().getDisplayValue(entities);
        // The JSON is parsed fresh on each call, so the stored json string itself is never
        // changed.
        JSONObject jsonObject = JSON.parseObject(json);
        jsonObject.put("displayValue", displayValue);
        return Observable.just(new Object[]{jsonObject.toJSONString()});
    }
}
