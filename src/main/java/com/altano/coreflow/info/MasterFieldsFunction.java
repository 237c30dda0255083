/*
 * Wraps one list of blank fields for a new record in a one-item stream. The fields are built from
 * the master table schemas held in the shared cache.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.FormDataUtil;
import com.galveza.flowbase.model.field.Field;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * New child record: builds empty fields from the cached table schemas.
 */
public class MasterFieldsFunction implements Function<String, Observable<List<Field>>> {
    public final InfoChildDetailActivity activity;

    public MasterFieldsFunction(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<List<Field>> apply(String s) {
        // The string argument is ignored. The result reflects whatever master schemas the cache
        // holds when apply runs.
        return Observable.just(FormDataUtil.getFieldsForNew(FlowCache.getInstance().getMasterTableSchemas()));
    }
}
