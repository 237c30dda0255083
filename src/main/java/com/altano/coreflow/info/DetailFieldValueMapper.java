/*
 * Mapping step that parses the activity's QR code field JSON into a list of field values. When the
 * list is non-empty, FormDataSourceResolver resolves each value and the results are collected into
 * a list. SlaveValuesJsonMapper then turns that list into a new observable. When the list is
 * empty, qrcodeFields is rewritten as the serialized empty list and emitted.
 */
package com.altano.coreflow.info;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.util.FormUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class DetailFieldValueMapper implements Function {
    public final InfoDetailActivity activity;

    public DetailFieldValueMapper(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("CheckResult")
    @Override
    public Object apply(Object obj) {
        String valueJson = (String) obj;
        List fValue = FormUtil.parseFieldValueJson(activity.qrcodeFields);

        if (!fValue.isEmpty())
            return Observable.fromIterable(fValue)
                    .flatMap(new FormDataSourceResolver(this))
                    .toList()
                    .flatMapObservable(new SlaveValuesJsonMapper(this));
        else {
            activity.qrcodeFields = JSON.toJSONString(fValue);
            return Observable.just(activity.qrcodeFields);
        }
    }
}
