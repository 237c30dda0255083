/*
 * An RxJava function that maps each emitted organisation item to a follow-up Observable chosen by
 * its type. Colleague entities go to fetchUserInfo, structure entities go to fetchDepartmentName
 * and then through BlackListMapper, and any other item is wrapped unchanged with Observable.just.
 */
package com.altano.coreflow.workflow.core.provider;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class OrgEntityDispatchFunction implements Function {
    public final OrgDisplayMapper mapper;
    public final String key;

    public OrgEntityDispatchFunction(OrgDisplayMapper m, String key) {
        this.mapper = m;
        this.key = key;
    }

    @Override
    public Object apply(Object obj) {
        if (obj instanceof OrgColleaguesEntity) {
            OrgColleaguesEntity e = (OrgColleaguesEntity) obj;
            // onErrorReturnItem turns a failed lookup into an emission of the unchanged input, so
            // one error does not end the stream.
            return mapper.provider.fetchUserInfo(key, e).onErrorReturnItem(obj);
        } else if (obj instanceof OrganizationStructureEntity) {
            OrganizationStructureEntity entity = (OrganizationStructureEntity) obj;
            return mapper.provider.fetchDepartmentName(key, entity).flatMap(new BlackListMapper(mapper.provider, key)).onErrorReturnItem(obj);
        }
        return Observable.just(obj);

    }
}
