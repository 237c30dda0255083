/*
 * Last step of the slave detail pipeline. It ignores the incoming flag and returns the
 * submitSlaveRecord result for the pipeline's activity, which the enclosing flatMap then
 * subscribes to.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

public class SlaveDetailLookupMapper implements Function {
    public final SlaveDetailPipeline pipeline;

    public SlaveDetailLookupMapper(SlaveDetailPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public Object apply(Object value) {
        Boolean flag = (Boolean) value;
        return FlowSlaveDetailActivity.submitSlaveRecord(pipeline.activity);
    }
}
