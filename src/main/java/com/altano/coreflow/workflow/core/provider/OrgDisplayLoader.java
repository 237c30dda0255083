package com.altano.coreflow.workflow.core.provider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.galveza.export.org.OrgServiceUtil;

import h.a.e0.n_2;
import h.a.r;

import java.util.List;
import java.util.Map;

/**
 * Turns an org field value into a stream of its display entries, after adding the blacklisted
 * entries to them.
 */
public class OrgDisplayLoader implements n_2 {
    public final OrgSelectFieldView owner;
    
    public OrgDisplayLoader(OrgSelectFieldView owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object o) {
        String value = (String) o;
        List<Object> displayList = OrgServiceUtil.getOrgStructureService().getDisplayList(value);
        r result;
        // With no display entries the raw value is emitted as it is.
        if (displayList.isEmpty()) {
            result = r.C(value);
        } else {
            // Non-empty display lists assume the value is JSON holding a "real" object with a
            // "blacklist" key.
            JSONObject jSONObject = JSON.parseObject(value).getJSONObject("real");
            Map<String, List<Object>> map = OrgServiceUtil.getOrgStructureService().parseBlackListToMap(jSONObject.getJSONObject("blacklist"));
            OrgServiceUtil.getOrgStructureService().addBlackToDisplayList(displayList, map);
            // The enterprise id from the cache is used to resolve each org entity.
            String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
            result = r.y(displayList).t(new OrgEntityResolver(this, entId)).W().e(new DisplayValueAppender(this, value));
        } 
        return result;
    }
}
