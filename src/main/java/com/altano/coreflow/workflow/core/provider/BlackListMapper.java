/*
 * Serves as a flatMap function over organization entities. An entity with no blacklist is
 * re-emitted at once. Otherwise every blacklist entry is mapped through OrgEntityMapper, and only
 * after all of those finish is the entity handed on again through JustValueMapper.
 */
package com.altano.coreflow.workflow.core.provider;

import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.base.utils.CollectionUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

/**
 * 根据黑名单数据，进行姓名获取的链路分支
 */
public class BlackListMapper implements Function {
    public final OrgSelectField owner; public final String key;
    public BlackListMapper(OrgSelectField owner, String key) { this.owner = owner; this.key = key; }

    /**
     * The input must be an OrganizationStructureEntity. Because toList emits only after every
     * inner stream completes, an entity with three blacklist entries waits for all three lookups
     * before continuing. An error in any one of them ends the chain with that error.
     */
    @Override public Object apply(Object target) {
        OrganizationStructureEntity entity = (OrganizationStructureEntity) target;
        List blackList = entity.getBlackList();
        
        // 分支逻辑：如果没有黑名单，直接返回原对象
        return CollectionUtil.isEmpty(blackList)
                // 分支 B：没有黑名单，直接走主线
                ? Observable.just(target)
                // 分支 A：有黑名单，取出数组流，开始遍历查询
                : Observable.fromIterable(blackList)
                // 遍历组装 Observable
                .flatMap(new OrgEntityMapper(this))
                // 将所有黑名单请求的结果全部汇总成一个 List 后，一次性下发
                .toList()
                // 用第一步的 target 替换掉汇总后的 List
                .flatMapObservable(new JustValueMapper(this, target));
    }
}
