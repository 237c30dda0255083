/*
 * Expands an org structure entity's blacklist: each entry is resolved through OrgTypeDispatcher,
 * and ConstantMapper then receives the collected results together with the original entity. An
 * entity with an empty blacklist passes through unchanged as a one-item Observable.
 */
package com.altano.coreflow.workflow.core.provider;

import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.base.utils.CollectionUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

// 黑名单展开器
public class BlackListExpander implements Function {

    public final OrgSelectFieldView presenter;
    public final String orgId;

    public BlackListExpander(OrgSelectFieldView presenter, String orgId) {
        this.presenter = presenter;
        this.orgId = orgId;
    }

    @Override
    public Object apply(Object o) {
        OrganizationStructureEntity organizationStructureEntity = (OrganizationStructureEntity) o;
        List blackList = organizationStructureEntity.getBlackList();
        // Checking for an empty list first means no lookups start at all when there is nothing to
        // resolve.
        if (CollectionUtil.isEmpty(blackList)) {
            return Observable.just(o);
        } else {
            OrgTypeDispatcher mapper = new OrgTypeDispatcher(this);
            // flatMap can emit results in any order. toList waits for every lookup to finish
            // before ConstantMapper runs.
            return Observable.fromIterable(blackList).flatMap(mapper).toList().flatMapObservable(new ConstantMapper(this, o));
        }
    }
}
