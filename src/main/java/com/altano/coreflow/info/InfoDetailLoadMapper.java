/*
 * Picks the request that loads a record's detail for InfoDetailActivity; the input string is not
 * used to choose it. When the activity holds a non-empty fields JSON, the record is fetched
 * through AppLabelApi by one identifier name and value, and the reply is mapped by
 * WatchDataParser. Otherwise it uses getInfoRecordDetail with the activity's node, instance, app
 * and enterprise ids.
 */
package com.altano.coreflow.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interf.AppLabelApi;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.proce.interfImpl.WatchDataParser;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Iterator;

public class InfoDetailLoadMapper implements Function<String, Observable<String>> {
    public final InfoDetailActivity activity;

    public InfoDetailLoadMapper(InfoDetailActivity activity) {
        this.activity = activity;
    }

    // 获取表单详情内容
    @Override
    public Observable<String> apply(String data) {


        Observable dataObservable;

        if (!TextUtils.isEmpty(activity.fields)) {

            String identifierName = "";
            String identifierValue = "";
            try {
                JSONObject identifier = JSON.parseObject(activity.fields);
                Iterator<String> iterator = identifier.keySet().iterator();

                // Each pass overwrites both values, so only the last key the iterator returns is
                // sent. An empty object leaves both as empty strings.
                while (iterator.hasNext()) {
                    identifierName = iterator.next();
                    identifierValue = identifier.getString(identifierName);
                }

            } catch (Exception e) {
                // A parse failure is only printed. The request still goes out with whatever name
                // and value were read before it, empty strings if none.
                e.printStackTrace();
            }

            dataObservable = Rx.reqInBack(RetrofitManager.create(AppLabelApi.class)
                    .getDataByIdentifier(activity.entId, activity.nodeId, activity.instanceId, identifierName, identifierValue))
                    .map(new WatchDataParser());
        } else {

            dataObservable = FlowDataRemoteApi.getInfoRecordDetail(activity.nodeId, activity.instanceId, activity.appId, activity.entId);
        }

        return dataObservable;
    }
}
