/*
 * Discards a List result and emits an empty string that only marks completion; the activity
 * argument is not kept.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

import java.util.List;

public class ListToEmptyMapper implements Function {
    public ListToEmptyMapper(FlowSuperEditActivity activity) {
    }

    @Override
    public Object apply(Object value) {
        List list = (List) value;
        return "";
    }
}
