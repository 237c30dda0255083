/*
 * Decides whether a submit needs a server-side field check, for an RxJava flatMap. When local
 * verification passed and a node id is set, checkFieldsAsync runs and its reply is cast to a
 * Boolean. In every other case the local result is re-emitted as is.
 */
package com.altano.coreflow.info;

import android.text.TextUtils;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class InfoDetailSubmitMapper implements Function {
    public final InfoDetailActivity activity;

    public InfoDetailSubmitMapper(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) {
        Boolean verified = (Boolean) o;
        Observable dataVerifyObb = null;
        // A failed local check, or a screen without a node id, skips the server round trip
        // entirely.
        if (verified && !TextUtils.isEmpty(activity.nodeId)) {
            dataVerifyObb = FlowDataRemoteApi.checkFieldsAsync(activity.entId, activity.infoNode.instance_id, activity.infoNode.fields)
                    .map(new BooleanCastFunction(this))
                    .observeOn(Rx.createIOScheduler());
        } else {
            dataVerifyObb = Observable.just(verified);
        }
        return dataVerifyObb;
    }


}
