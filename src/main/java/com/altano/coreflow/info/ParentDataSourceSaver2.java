package com.altano.coreflow.info;

import com.altano.coreflow.cache.FlowCache;
import com.galveza.flowbase.model.InfoData;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Caches the loaded parent data source list and passes on an empty string so the chain can
 * continue.
 */
public class ParentDataSourceSaver2 implements Function<List<InfoData>, String> {

    public ParentDataSourceSaver2(Object loader) {
    }

    @Override
    public String apply(List<InfoData> infoDataList) throws Exception {
        // An empty list leaves the existing cache untouched.
        if (!infoDataList.isEmpty()) {
            FlowCache.getInstance().putParentDataSource(infoDataList);
        }
        return "";
    }
}
