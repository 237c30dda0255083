package com.altano.coreflow.info;

import com.altano.coreflow.cache.FlowCache;
import java.util.Map;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Caches the loaded parent data source list and passes on an empty string so the chain can
 * continue.
 */
public class ParentDataSourceSaver2 implements Function<List<Map<String, String>>, String> {

    public ParentDataSourceSaver2(Object loader) {
    }

    @Override
    public String apply(List<Map<String, String>> infoDataList) throws Exception {
        // An empty list leaves the existing cache untouched.
        if (!infoDataList.isEmpty()) {
            FlowCache.getInstance().putParentDataSource(infoDataList);
        }
        return "";
    }
}
