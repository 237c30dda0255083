/*
 * Acts as one step in an RxJava chain that checks whether the node's identifier fields repeat
 * values already on the server, but only when the previous step emitted true. The server reply is
 * mapped on the main thread by an IdentifierFilter built around this step, and emission then moves
 * back to the IO scheduler.
 */
package com.altano.coreflow.info.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Map;

public class IdentifierCheck implements Function<Boolean, Observable<Boolean>> {
    public final InfoSlaveView slaveView;

    public IdentifierCheck(InfoSlaveView view) {

        this.slaveView = view;
    }

    @Override
    public Observable<Boolean> apply(Boolean bool) throws Exception {
        if (bool) {
            // Only the identifier fields are sent; if the filter finds none, the request is
            // skipped and the incoming true passes straight through.
            Map<String, String> check = FieldFilterUtil.filterIdentifierFieldMap(slaveView.node.fields);
            if (!check.isEmpty()) {
                return FlowDataRemoteApi
                        .validateIdentifierRepeat(((LabelProvider) slaveView.getContext()).getLabel(), slaveView.node.node_id, slaveView.node.instance_id, check)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new IdentifierFilter(this))
                        .observeOn(Rx.createIOScheduler());
            }
        }
        return Observable.just(bool);
    }
}
