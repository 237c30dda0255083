package com.altano.coreflow.workflow.core.provider;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

// 类型分发器
public class OrgTypeDispatcher implements Function {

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
        Observable observable;
        if (o instanceof OrgColleaguesEntity) {
            observable = blackListExpander.presenter.fetchUserInfo(blackListExpander.orgId, (OrgColleaguesEntity) o);
        } else if (o instanceof OrganizationStructureEntity) {
            observable = blackListExpander.presenter.fetchDepartmentName(blackListExpander.orgId, (OrganizationStructureEntity) o);
        } else {
            observable = Observable.just(o);
        }
        return observable;
    }
}
