/*
 * Map step that turns any array of slave names into true, so the chain only records that the names
 * arrived.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

public class SlaveNamesToBooleanMapper implements Function {

    public SlaveNamesToBooleanMapper(Object function) {
    }

    @Override
    public Object apply(Object t) {
        String[] slaveNames = (String[]) t;
        // The array's contents are not read; even an empty array yields true.
        return true;
    }
}
