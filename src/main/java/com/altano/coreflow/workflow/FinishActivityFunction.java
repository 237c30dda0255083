/*
 * Finishes the host page's activity for any incoming item and emits [false].
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

public class FinishActivityFunction implements Function {
    public final ChildDetailVerifyFunc hostPage;

    public FinishActivityFunction(ChildDetailVerifyFunc page){
        hostPage = page;
    }
    @Override
    public Object apply(Object o) {
        // The cast only rejects non-Boolean input; the value does not affect the result.
        Boolean value = (Boolean) o;
        hostPage.activity.finish();
        return new Object[]{false};
    }
}
