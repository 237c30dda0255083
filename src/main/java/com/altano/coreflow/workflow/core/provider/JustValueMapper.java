package com.altano.coreflow.workflow.core.provider;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * Maps every input to Observable.just(value), ignoring the input; the mapper argument is not used.
 */
public class JustValueMapper implements Function {

    public final Object value;

    @Override
    public Object apply(Object arrayContentVO) {
        return Observable.just(value);
    }

    public JustValueMapper(BlackListMapper mapper, Object value) {
        this.value = value;
    }
}
