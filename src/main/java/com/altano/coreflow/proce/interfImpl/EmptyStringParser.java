/*
 * Ignores the content of the String response and returns an empty string.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;

public class EmptyStringParser implements Function {
    @Override
    public Object apply(Object t) {
        String res = (String) t;

        return "";
    }
}
