/*
 * Collects the resolved {formId, value} pairs into one JSON object and emits that JSON as a
 * String. The string is also stored as the owning activity's qrcodeFields.
 */
package com.altano.coreflow.info;

import com.alibaba.fastjson.JSON;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlaveValuesJsonMapper implements Function {
    public final DetailFieldValueMapper presenter;

    public SlaveValuesJsonMapper(DetailFieldValueMapper presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object obj) {
        List<Object[]> resultList = (List<Object[]>) obj;
        Map<String, Object> retMap = new HashMap<>();
        for (Object[] result : resultList) {
            // Pairs with a null value are left out, and a repeated formId keeps the last value;
            // for example [["a","1"],["b",null]] becomes {"a":"1"}.
            if (result[1] != null) {
                String formId = (String) result[0];
                retMap.put(formId, result[1]);
            }
        }
        // The activity field is set before the Observable is emitted, so it already holds the JSON
        // when downstream steps run.
        presenter.activity.qrcodeFields = JSON.toJSONString(retMap);

        return Observable.just(presenter.activity.qrcodeFields);
    }
}
