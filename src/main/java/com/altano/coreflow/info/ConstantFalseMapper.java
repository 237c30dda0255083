/*
 * Maps any incoming string id to false; the id and the owner passed to the constructor play no
 * part in the result.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

public class ConstantFalseMapper implements Function {
    public ConstantFalseMapper(ChildDetailEditMapper owner) {
    }

    @Override
    public Object apply(Object obj) {
        String id = (String) obj;
        return false;
    }
}
