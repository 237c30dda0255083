/*
 * Delegates to a new IdentifierCheckMapper for each result and casts its output to Boolean, so
 * that mapper must return a Boolean.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

/**
 * On the main thread: a failed identifier check is shown (IdentifierCheckMapper), which goes on by
 * itself when the user continues; the result says whether the pipeline goes on here.
 */
public class SlaveDetailMainThreadStep implements Function<Object[], Boolean> {
    public final SlaveDetailPipeline pipeline;

    public SlaveDetailMainThreadStep(SlaveDetailPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public Boolean apply(Object[] result) {
        return (Boolean) new IdentifierCheckMapper(pipeline).apply(result);
    }
}
