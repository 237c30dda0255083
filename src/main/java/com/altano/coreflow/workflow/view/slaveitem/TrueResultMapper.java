/*
 * Used by SlaveFieldsLoader after the remote field check; it ignores its constructor argument and
 * turns every result into true.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import io.reactivex.functions.Function;

// 将返回结果转换为 true
public class TrueResultMapper implements Function<Boolean, Boolean> {
    public TrueResultMapper(SlaveFieldsLoader slaveFieldsLoader) {
    }
    @Override
    public Boolean apply(Boolean aBoolean) throws Exception {
        return true;
    }
}
