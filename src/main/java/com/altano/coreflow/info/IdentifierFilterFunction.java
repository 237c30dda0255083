/*
 * Passes a Boolean through the submit chain, and when it is true and identifier fields exist, asks
 * the server whether those identifier values repeat. The server reply goes to
 * IdentifierCheckFunction on the main thread, and the chain then returns to the IO scheduler.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Map;

public class IdentifierFilterFunction implements Function {
    /**
     * Supplies the fields, mainAppInfo and node that the identifier check reads.
     */
    public final InfoSlaveDetailActivity activity;


    @Override
    public Object apply(Object o) {
        // The input must be a Boolean, and a null value throws a NullPointerException when
        // unboxed.
        Boolean validRequire = (Boolean) o;
        if (validRequire) {
            Map<String, String> identifierFieldMap = FieldFilterUtil.filterIdentifierFieldMap(activity.fields);
            // An empty map means there is nothing to check, so the value passes on without a
            // network call.
            if (!identifierFieldMap.isEmpty()) {
                return FlowDataRemoteApi.validateIdentifierRepeat(activity.mainAppInfo.getEntId(), activity.node.node_id, activity.node.instance_id, identifierFieldMap)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new IdentifierCheckFunction(this))
                        .observeOn(Rx.createIOScheduler());
            } else {
                return Observable.just(validRequire);
            }
        } else {
            return Observable.just(validRequire);
        }
    }

    public IdentifierFilterFunction(InfoSlaveDetailActivity activity) {
        this.activity = activity;
    }
}
