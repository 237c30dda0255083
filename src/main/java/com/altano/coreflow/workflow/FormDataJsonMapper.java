/*
 * Builds the JSON form payload from a list of [key, value] pairs, stores it in the activity's
 * fieldsParam and returns it wrapped in an Observable for a flatMap.
 */
package com.altano.coreflow.workflow;

import com.alibaba.fastjson.JSON;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class FormDataJsonMapper implements Function {

    public final FieldValueJsonFunction holder;

    public FormDataJsonMapper(FieldValueJsonFunction holder) {
        this.holder = holder;
    }

    @Override
    public Object apply(Object value) {
        List<Object[]> entrys = (List<Object[]>) value;

        HashMap map = new HashMap();
        // Pairs with a null value are dropped and a repeated key keeps its later value, e.g.
        // [["a",1],["b",null],["a",2]] gives {"a":2}.
        for (Object[] entry : entrys) {
            if (entry[1] != null) {
                map.put((String) entry[0], entry[1]);
            }
        }

        holder.owner.activity.fieldsParam = JSON.toJSONString(map);
        return Observable.just(holder.owner.activity.fieldsParam);
    }
}
