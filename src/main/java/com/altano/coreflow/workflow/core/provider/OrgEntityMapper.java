package com.altano.coreflow.workflow.core.provider;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * Turns each emitted item into its next step: a colleague entity goes to the owner's fetchUserInfo
 * and an organization entity to fetchDepartmentName, both with the loader's key. Any other item is
 * wrapped unchanged in Observable.just.
 */
public class OrgEntityMapper implements Function {
    public final BlackListMapper loader;

    @Override
    public Object apply(Object data) {
        if (data instanceof OrgColleaguesEntity) {
            OrgColleaguesEntity entity = (OrgColleaguesEntity) data;
            return loader.owner.fetchUserInfo(loader.key, entity);
        } else if (data instanceof OrganizationStructureEntity) {
            OrganizationStructureEntity entity = (OrganizationStructureEntity) data;
            return loader.owner.fetchDepartmentName(loader.key, entity);
        }
        return Observable.just(data);
    }

    public OrgEntityMapper(BlackListMapper loader) {
        this.loader = loader;
    }
}
