/*
 * Wraps FlowIdentifierFieldFunction as a pipeline step. A new instance is built for each value,
 * and whatever it emits or throws passes on unchanged.
 */
package com.altano.coreflow.workflow;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Third step: the unique-identifier check of the node's fields on the server
 * (FlowIdentifierFieldFunction); emits {true} or {false, ids, failedFields}.
 */
public class SlaveDetailFetchStep implements Function<Boolean, Observable<Object[]>> {
    public final SlaveDetailPipeline pipeline;

    public SlaveDetailFetchStep(SlaveDetailPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public Observable<Object[]> apply(Boolean passed) throws Exception {
        return new FlowIdentifierFieldFunction(pipeline).apply(passed);
    }
}
