/*
 * Parses a paged list response into a two-element array of [List<AssociateItemData>, Integer
 * count] for an RxJava stream. Each row is flattened into a map that holds every field as a
 * string, and the row's "id" is copied onto the item.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.model.slave.assciate.AssociateItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AssociateDataParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) t);
        /* "data": [], 有时空是数组 */
        if (!jsonObject.getBoolean("success")) {
            throw new ApiException();
        }
        List datas = new ArrayList<AssociateItemData>();
        int count = 0;

        // An array here counts as empty: the result is the empty list and a count of 0, in the
        // same shape as the normal return.
        if (jsonObject.get("data") instanceof JSONArray) {
            return new Object[]{datas, count};
        }

        JSONObject innerData = jsonObject.getJSONObject("data");
        JSONArray dataList = innerData.getJSONArray("data");
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            JSONObject dataItem = dataList.getJSONObject(i);
            Set keySet = dataItem.keySet();
            HashMap map = new HashMap();
            // Each value is read with getString, so numbers and nested objects are stored in their
            // string form.
            for (Object key : keySet) {
                map.put(key, dataItem.getString((String) key));
            }
            AssociateItemData item = new AssociateItemData();
            item.setValueMap(map);
            item.setId((String) map.get("id"));
            datas.add(item);
        }

        // The count comes from the inner object and not from the list size, so it is reported
        // apart from the rows parsed here.
        count = innerData.getIntValue("count");
        return new Object[]{datas, count};
    }

}
