/*
 * Writes a map of cell changes into the fields of the activity's slave list through
 * InfoDataUtils.setFieldValue. It then returns the results array captured at construction, so the
 * stream carries its earlier value forward past this side effect.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.util.InfoDataUtils;

import io.reactivex.functions.Function;

import java.util.Map;

public class FieldValueApplier implements Function<Map, Object[]> {

    public final SlaveFieldLoadMapper parent;

    public final Object[] results;

    public FieldValueApplier(SlaveFieldLoadMapper parent, Object[] results){
        this.parent = parent;
        this.results = results;
    }

    @Override
    public Object[] apply(Map cellModifyMap) throws Exception {
        InfoDataUtils.setFieldValue(parent.activity.flowSlave.list, cellModifyMap);
        return results;
    }
}
