package com.galveza.organizationstructure;

import com.altano.base.cache.Cache;

import h.a.e0.n_2;

public class MemberLoadMapper implements n_2 {

    public final OrganizationStructureActivity activity;

    public MemberLoadMapper(OrganizationStructureActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores its input. It resolves names for every blacklist item, collects them, then stores
     * the list back on the activity.
     */
    @Override
    public Object apply(Object s) {
        return h.a.r.y(activity.blackList)
                .t(new UserInfoMapper(this, (String) Cache.get("CacheKey_USER_ENT_ID")))
                .W()
                .e(new SetMemberListMapper(this));
    }
}
