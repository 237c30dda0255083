/*
 * Turns an organisation selection value string into an Observable of its display value. When the
 * organisation service returns no display entries, the value is emitted unchanged. Otherwise the
 * blacklist inside the value's "real" object is merged into the entries, each entry is resolved by
 * OrgEntityResolver with the cached enterprise id, and the collected list goes to
 * DisplayValueAppender together with the original value.
 */
package com.altano.coreflow.workflow.core.provider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.galveza.export.org.OrgServiceUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class OrgDisplayLoader implements Function {
    public final OrgSelectFieldView owner;
    
    public OrgDisplayLoader(OrgSelectFieldView owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object o) {
        String value = (String) o;
        List<Object> displayList = OrgServiceUtil.getOrgStructureService().getDisplayList(value);
        Observable result;
        if (displayList.isEmpty()) {
            result = Observable.just(value);
        } else {
            // This path needs the value to parse as JSON holding a "real" object with a
            // "blacklist" object.
            JSONObject jSONObject = JSON.parseObject(value).getJSONObject("real");
            Map<String, List<Object>> map = OrgServiceUtil.getOrgStructureService().parseBlackListToMap(jSONObject.getJSONObject("blacklist"));
            OrgServiceUtil.getOrgStructureService().addBlackToDisplayList(displayList, map);
            String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
            result = Observable.fromIterable(displayList).flatMap(new OrgEntityResolver(this, entId)).toList().flatMapObservable(new DisplayValueAppender(this, value));
        } 
        return result;
    }
}
