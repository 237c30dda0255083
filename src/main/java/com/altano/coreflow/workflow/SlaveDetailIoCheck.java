/*
 * Passes the incoming Boolean through as the filter result, so a false identifier result ends the
 * stream before any save.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Predicate;

/** Lets the pipeline save the form only when the identifier check passed. */
public class SlaveDetailIoCheck implements Predicate<Boolean> {
    public final SlaveDetailPipeline pipeline;

    public SlaveDetailIoCheck(SlaveDetailPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public boolean test(Boolean passed) {
        return passed;
    }
}
