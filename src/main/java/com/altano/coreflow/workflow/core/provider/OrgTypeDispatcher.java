package com.altano.coreflow.workflow.core.provider;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;

import h.a.e0.n_2;
import h.a.r;

// 类型分发器
public class OrgTypeDispatcher implements n_2 {

    public final BlackListExpander blackListExpander;

    public OrgTypeDispatcher(BlackListExpander blackListExpander) {
        this.blackListExpander = blackListExpander;
    }

    /**
     * Users and departments are each resolved through their own fetch; any other element passes
     * through unchanged wrapped in r.C.
     */
    @Override
    public Object apply(Object o) {
        r observable;
        if (o instanceof OrgColleaguesEntity) {
            observable = blackListExpander.presenter.fetchUserInfo(blackListExpander.orgId, (OrgColleaguesEntity) o);
        } else if (o instanceof OrganizationStructureEntity) {
            observable = blackListExpander.presenter.fetchDepartmentName(blackListExpander.orgId, (OrganizationStructureEntity) o);
        } else {
            observable = r.C(o);
        }
        return observable;
    }
}
