/*
 * Stores a fetched list of parent datasources in FlowCache and emits an empty string, which acts
 * only as a completion signal.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.cache.FlowCache;

import io.reactivex.functions.Function;

import java.util.List;

public class ParentDataSourceSaver implements Function {

    public ParentDataSourceSaver(Object callback) {
    }

    @Override
    public Object apply(Object t) {
        List parentDatasources = (List) t;
        // An empty list is not stored, so an earlier cached value is left as it was.
        if (!parentDatasources.isEmpty()) {
            FlowCache.getInstance().putParentDataSource(parentDatasources);
        }
        return "";
    }
}
