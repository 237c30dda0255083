/*
 * Fetches the parent data sources for the master record of a child detail screen, blocking until
 * the request completes, and stores any non-empty result in FlowCache. It emits exactly one string
 * and then completes: the default value on success, or an empty string if the request throws.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ParentDataSourceSubscriber implements ObservableOnSubscribe<String> {

    private final FlowChildDetailActivity owner;
    private final String defaultValue;

    public ParentDataSourceSubscriber(FlowChildDetailActivity owner, String defaultValue) {
        this.owner = owner;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribe(ObservableEmitter<String> e) {
        try {
            e.onNext(FlowDataRemoteApi.getDataSources(owner.entId, owner.masterTableId,
                    owner.masterRecordId, owner.tableIds)
                    .map(parentFields -> {
                        // An empty result leaves whatever is already cached untouched.
                        if (!parentFields.isEmpty()) {
                            FlowCache.getInstance()
                                    .putParentDataSource(parentFields);
                        }
                        return defaultValue;
                    })
                    .toFuture()
                    .get()
            );
        } catch (Exception e1) {
            e1.printStackTrace();
            e.onNext("");
        }
        e.onComplete();
    }
}
