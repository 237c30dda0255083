/*
 * A step in the slave save chain that checks identifier fields for repeated values. When the
 * incoming flag is true, it collects the node's identifier fields and, if there are any, asks the
 * server whether their values repeat. The reply is mapped on the main thread and the stream then
 * moves back to an IO scheduler. In every other case the incoming flag passes through unchanged.
 */
package com.altano.coreflow.info.view.slaveitem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Map;

public class InfoSlaveItemView$IdentifierFilter implements Function {
    public final InfoSlaveItemView owner;

    public InfoSlaveItemView$IdentifierFilter(InfoSlaveItemView itemView) {
        owner = itemView;
    }

    @Override
    public Object apply(Object valid) {
        if ((Boolean) valid) {
            Map<String, String> identMap = FieldFilterUtil.filterIdentifierFieldMap(owner.node.fields);
            // With no identifier fields there is nothing to check, so the flow drops to the plain
            // Observable of the flag below.
            if (!identMap.isEmpty()) {
                return FlowDataRemoteApi.validateIdentifierRepeat(((LabelProvider) owner.getContext()).getLabel(), owner.node.node_id, owner.node.instance_id, identMap)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new IdentifierFilter(this))
                        .observeOn(Rx.createIOScheduler());
            }
        }
        return Observable.just((Boolean) valid);
    }
}
