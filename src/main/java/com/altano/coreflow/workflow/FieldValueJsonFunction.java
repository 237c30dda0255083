/*
 * Rebuilds the activity's field-value JSON as one step of an RxJava chain, working only from the
 * activity's fieldsParam and not from the incoming response. When parsing yields entries, each
 * entry goes through FieldValueNormalizer, the results are gathered into one list, and that list
 * is turned into the emitted JSON by FormDataJsonMapper.
 */
package com.altano.coreflow.workflow;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.util.FormUtil;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class FieldValueJsonFunction implements Function<String, Observable<String>> {
    public final FlowFieldsLoader owner;
    public final String text;

    public FieldValueJsonFunction(FlowFieldsLoader owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @SuppressLint("CheckResult")
    @Override
    public Observable apply(String response) throws Exception {
        List<Object[]> fields = FormUtil.parseFieldValueJson(owner.activity.fieldsParam);
        if (!fields.isEmpty()) {
            return Observable.fromIterable(fields)
                    .flatMap(new FieldValueNormalizer(this))
                    .toList()
                    .flatMapObservable(new FormDataJsonMapper(this));

        } else {
            // With no entries, fieldsParam is overwritten with "[]" (the serialized empty list),
            // and that same string is emitted.
            owner.activity.fieldsParam = JSON.toJSONString(fields);
            return Observable.just(owner.activity.fieldsParam);
        }
    }

}
