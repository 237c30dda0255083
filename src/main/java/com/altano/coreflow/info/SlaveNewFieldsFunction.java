/*
 * Filters every cached schema down to those belonging to the activity's sub-table. It turns them
 * into blank fields for one new row and emits them once.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.FormDataUtil;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * The empty fields of a new sub-table row: one per user field of the sub-table's schemas held in
 * the cache (the block loader has given them their form index before this runs).
 */
public class SlaveNewFieldsFunction implements Function<Object, Observable<List<Field>>> {
    public final InfoSlaveNewActivity activity;

    public SlaveNewFieldsFunction(InfoSlaveNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<List<Field>> apply(Object ignored) {
        List<Schema> slaveSchemas = new ArrayList<>();
        for (Schema schema : FlowCache.getInstance().getAllSchema()) {
            // Schemas match when their belongs value equals the activity's slave id. slaveId must
            // be non-null because equals is called on it. If no schema matches, the row gets an
            // empty field list.
            if (activity.slave.slaveId.equals(schema.getBelongs())) {
                slaveSchemas.add(schema);
            }
        }
        return Observable.just(FormDataUtil.getFieldsForNew(slaveSchemas));
    }
}
