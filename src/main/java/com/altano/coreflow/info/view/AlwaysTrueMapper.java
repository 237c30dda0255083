/*
 * RxJava mapping function that casts its input to Boolean and returns true whatever that value is.
 */
package com.altano.coreflow.info.view;

import io.reactivex.functions.Function;

public class AlwaysTrueMapper implements Function {

    @Override
    public Object apply(Object o) {
        Boolean value = (Boolean) o;
        return true;
    }

    public AlwaysTrueMapper(Object checker) {

    }
}
