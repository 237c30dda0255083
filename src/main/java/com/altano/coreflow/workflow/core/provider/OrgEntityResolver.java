/*
 * Serves as a flatMap function over selected organization entries. Colleagues go through the user
 * lookup on owner.owner, and organization entities go through the department lookup followed by
 * BlackListExpander. Any other object is re-emitted unchanged.
 */
package com.altano.coreflow.workflow.core.provider;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * 按组织架构实体类型分别查询成员或部门信息，最后仍下发原对象
 */
public class OrgEntityResolver implements Function {
    public final OrgDisplayLoader owner; public final String key;
    public OrgEntityResolver(OrgDisplayLoader owner, String key) { this.owner = owner; this.key = key; }

    /**
     * Both lookup branches fall back to emitting the original target on error, so one failed
     * request does not end the whole stream. The same key is passed to every lookup.
     */
    @Override public Object apply(Object target) {
        return target instanceof OrgColleaguesEntity
                // 组件为用户，开启获取用户名请求
                ? owner.owner.fetchUserInfo(key, (OrgColleaguesEntity) target).onErrorReturnItem(target)
                // 组件为部门，查询部门名称
                : target instanceof OrganizationStructureEntity
                ? owner.owner.fetchDepartmentName(key, (OrganizationStructureEntity)target)
                // 黑名单扩充器
                .flatMap(new BlackListExpander(owner.owner, key))
                .onErrorReturnItem(target)
                // 不是两者，则一路默认通行
                : Observable.just(target);
    }
}
