/*
 * Passes the incoming Boolean through as the filter result, so a false check result ends the
 * stream at this point.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Predicate;

/** Lets the pipeline go on only while the field checks passed. */
public class SlaveDetailLoadCheck implements Predicate<Boolean> {
    public final SlaveDetailPipeline pipeline;

    public SlaveDetailLoadCheck(SlaveDetailPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public boolean test(Boolean passed) {
        return passed;
    }
}
