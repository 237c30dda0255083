/*
 * Turns the JSON array of ids in objs[1] into a display string, with objs[0] as an empty flag.
 * Each id is looked up in nameMap and appended with a comma, the text is wrapped in two string
 * resources, and the same array is returned.
 */
package com.altano.coreflow.workflow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altano.coreflow.CoreFlowStringResourceIds;

import io.reactivex.functions.Function;

import java.util.Map;

public class IdsToNamesFunc implements Function<Object[], Object[]> {

    public final Map nameMap;
    public final ChildNodeSlaveLoader owner;

    public IdsToNamesFunc(ChildNodeSlaveLoader owner, Map nameMap) {
        this.owner = owner;
        this.nameMap = nameMap;
    }

    @Override
    public Object[] apply(Object[] objs) {
        boolean isEmpty = (boolean) objs[0];
        if (!isEmpty) {
            try {
                JSONArray ids = JSON.parseArray((String) objs[1]);
                StringBuffer showName = new StringBuffer();
                showName.append(owner.activity.getString(CoreFlowStringResourceIds.resIdLowerT3));
                for (int k = 0, size = ids.size(); k < size; k++) {
                    showName.append((String) nameMap.get(ids.get(k)) + ",");
                }
                // The trailing comma is overwritten by the closing resource, so ids [a,b] give
                // opening + nameA,nameB + closing.
                showName.replace(showName.length() - 1, showName.length(), owner.activity.getString(CoreFlowStringResourceIds.resIdLowerU3));
                objs[1] = showName.toString();
            } catch (Exception e) {
                objs[1] = "";
            }
        }
        return objs;
    }
}
