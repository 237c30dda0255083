package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import h.a.e0.c_2;
import h.a.e0.n_2;
import h.a.r;

import java.util.List;

/**
 * Zips the list of form belongs for all nodes with the node detail; the combiner depends on
 * actionType.
 */
public class FlowDetailLoader implements n_2<String, r<String>> {

    public final FlowDetailActivity activity;

    public FlowDetailLoader(FlowDetailActivity detailActivity){
        this.activity = detailActivity;
    }

    @Override
    public r<String> apply(String schemaJson) throws Exception {
        // Collects all belongs into one list so the zip gets exactly one item from this side.
        r<List<String>> belongs = r.y(activity.nodes)
                .t(new DetailBelongsMapper(activity))
                .W()
                .m()
                .Q(Rx.createIOScheduler());
        r<String> detailInfo;
        c_2<List<String>,String,String> combiner;
        // actionType 1 loads field values from the first node; any other value subscribes for the
        // detail instead.
        if (activity.actionType == 1) {
            detailInfo = r.C("true")
                    .Q(Rx.createIOScheduler())
                    .E(Rx.createIOScheduler())
                    .t(new FlowFieldsLoader(activity));
            combiner = new FlowDetailNameSelector(activity);
        } else {
            detailInfo = r.f(new FlowDetailSubscriber(activity))
                    .Q(Rx.createIOScheduler());
            combiner = new DetailListStringCombiner(activity);
        }
        // The zip emits only once both sources have emitted; an empty source yields nothing.
        return r.a0(belongs, detailInfo, combiner);
    }
}
