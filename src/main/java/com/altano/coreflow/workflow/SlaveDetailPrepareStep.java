/*
 * Creates a NodeVerifyCheckFunc for each start value and returns its stream unchanged, so the
 * pipeline's first flatMap runs the node's field check.
 */
package com.altano.coreflow.workflow;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * First step of the edit pipeline: the node's own field check (NodeVerifyCheckFunc); a failing
 * field is shown and false goes on.
 */
public class SlaveDetailPrepareStep implements Function<Boolean, Observable<? extends Boolean>> {
    public final SlaveDetailPipeline pipeline;

    public SlaveDetailPrepareStep(SlaveDetailPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public Observable<? extends Boolean> apply(Boolean start) {
        return new NodeVerifyCheckFunc(pipeline).apply(start);
    }
}
