package com.altano.coreflow.workflow.core.provider;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;

import h.a.e0.n_2;
import h.a.r;

/**
 * Maps each element of the org stream to a stream that fills in its name. Colleague entities get
 * user info and structure entities get a department name. Any other element is re-emitted
 * unchanged through r.C.
 */
public class OrgEntityMapper implements n_2 {
    public final OrgNameLoader loader;

    @Override
    public Object apply(Object data) {
        if (data instanceof OrgColleaguesEntity) {
            OrgColleaguesEntity entity = (OrgColleaguesEntity) data;
            return loader.provider.fetchUserInfo(loader.key, entity);
        } else if (data instanceof OrganizationStructureEntity) {
            OrganizationStructureEntity entity = (OrganizationStructureEntity) data;
            return loader.provider.fetchDepartmentName(loader.key, entity);
        }
        return r.C(data);
    }

    public OrgEntityMapper(OrgNameLoader loader) {
        this.loader = loader;
    }
}
