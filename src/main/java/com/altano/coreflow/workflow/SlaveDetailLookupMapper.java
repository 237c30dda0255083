package com.altano.coreflow.workflow;

import h.a.e0.n_2;

public class SlaveDetailLookupMapper implements n_2 {
    public final SlaveDetailPipeline pipeline;

    public SlaveDetailLookupMapper(SlaveDetailPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public Object apply(Object value) {
        // The Boolean is ignored; slave data always loads.
        Boolean flag = (Boolean) value;
        return FlowSlaveDetailActivity.loadSlaveData(pipeline.activity);
    }
}
