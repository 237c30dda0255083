package com.galveza.organizationstructure;

import com.altano.appresource.entity.OrgColleaguesEntity;

import h.a.e0.n_2;

public class UserInfoMapper implements n_2 {

    public final MemberLoadMapper owner;
    public final String userEntId;

    public UserInfoMapper(MemberLoadMapper owner, String userEntId) {
        this.owner = owner;
        this.userEntId = userEntId;
    }

    /**
     * Colleague entries are resolved to user info; any other blacklist item passes through
     * unchanged.
     */
    @Override
    public Object apply(Object data) {
        if (data instanceof OrgColleaguesEntity) {
            final OrgColleaguesEntity entity = (OrgColleaguesEntity) data;
            return h.a.r.f(new UserInfoSubscriber(this, entity));
        }
        return h.a.r.C(data);
    }
}
