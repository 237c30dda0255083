/*
 * Turns an org-selection JSON string into an Observable of display data. The label comes from the
 * provider's activity, which must implement LabelProvider. In single mode it fetches and maps the
 * user data of the first display entry. In multiple mode it merges the blacklist into the display
 * list, dispatches each entry, collects the results into a list and maps them together with the
 * original JSON.
 */
package com.altano.coreflow.workflow.core.provider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.inter.LabelProvider;
import com.galveza.export.org.OrgServiceUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class OrgDisplayMapper implements Function<String, Observable> {
    public final OrgSelectField provider;

    public OrgDisplayMapper(OrgSelectField provider) {
        this.provider = provider;
    }

    @Override
    public Observable apply(String json) {
        String label = ((LabelProvider) provider.activity).getLabel();
        if(!provider.multiple){
            // Single mode reads only the first display entry, so the display list must have at
            // least one item.
            String id = ((OrgColleaguesEntity) OrgServiceUtil.getOrgStructureService().getDisplayList(json).get(0)).getId();
            return InfoViewHelper.fetchUserData(label, id)
                    .map(new FlowJsonParser(this))
                    .map(new AppointmentOrgMapper(this, id));
        }else {
            List<Object> displayList = OrgServiceUtil.getOrgStructureService().getDisplayList(json);
            if (displayList.isEmpty()) {
                // An empty display list in multiple mode is emitted unchanged as a one-element
                // array holding the original JSON.
                return Observable.just(new Object[]{json});
            }
            // The "blacklist" object under "real" is converted to a map and added to the display
            // list before any entry is dispatched.
            JSONObject jsonObject = JSON.parseObject(json).getJSONObject("real");
            Map<String, List<Object>> map;
            JSONObject blackListObject;

            blackListObject = jsonObject.getJSONObject("blacklist");
            map = OrgServiceUtil.getOrgStructureService().parseBlackListToMap(blackListObject);
            OrgServiceUtil.getOrgStructureService().addBlackToDisplayList(displayList, map);
            // flatMap can interleave the per-entry results, so the collected list follows
            // completion order rather than display order.
            return Observable.fromIterable(displayList).flatMap(new OrgEntityDispatchFunction(this, label)).toList()
                    .flatMapObservable(new DisplayValueMapper(this, json));
        }
    }
}
