package com.altano.coreflow.workflow.core.provider;

import h.a.e0.n_2;
import h.a.r;

import java.util.List;

/**
 * Mapper that ignores its input list and emits the value it holds.
 */
public class ConstantMapper
    implements n_2 {
    public final Object value;

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        return r.C(this.value);
    }
    
    /**
     * The expander argument is not kept; only the value is used.
     */
    public ConstantMapper(BlackListExpander expander, Object value) {
        this.value = value;
    }
}
