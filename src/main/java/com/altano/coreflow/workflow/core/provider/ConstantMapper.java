/*
 * An RxJava function that ignores its list input and emits the stored value as a one-item
 * Observable.
 */
package com.altano.coreflow.workflow.core.provider;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class ConstantMapper
    implements Function {
    public final Object value;

    @Override
    public Object apply(Object o) {
        // Input that is not a List throws ClassCastException.
        List list = (List) o;
        return Observable.just(this.value);
    }
    
    public ConstantMapper(BlackListExpander expander, Object value) {
        this.value = value;
    }
}
