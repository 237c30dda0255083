package com.altano.coreflow.info.view;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.inter.EntIdProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.util.FieldFilterUtil;

import h.a.e0.n_2;
import h.a.r;

import java.util.Map;

/**
 * Chain step that checks identifier fields against the data center before submit; it only runs
 * when the previous step passed.
 */
public class IdentifierCheck implements n_2<Boolean, r<Boolean>> {
    public final InfoSlaveView slaveView;

    public IdentifierCheck(InfoSlaveView view) {

        this.slaveView = view;
    }

    @Override
    public r<Boolean> apply(Boolean bool) throws Exception {
        if (bool) {
            Map<String, String> check = FieldFilterUtil.filterIdentifierFieldMap(slaveView.node.fields);
            // With no identifier fields, no request is made and the input flag is passed through
            // unchanged.
            if (!check.isEmpty()) {
                return FlowDataRemoteApi
                        .validateDataCenterFields(((EntIdProvider) slaveView.getContext()).getEntId(), slaveView.node.node_id, slaveView.node.instance_id, check)
                        .E(h.a.a0.c.a.a())
                        .D(new IdentifierFilter(this))
                        .E(Rx.createIOScheduler());
            }
        }
        return r.C(bool);
    }
}
