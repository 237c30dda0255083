/*
 * RxJava step that ignores its input and returns a stream. The stream passes each blackList entry
 * through UserInfoMapper, collects the results into one list, and has SetMemberListMapper store
 * that list back as the activity's blackList.
 */
package com.galveza.organizationstructure;

import com.altano.base.cache.Cache;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class MemberLoadMapper implements Function {

    public final OrganizationStructureActivity activity;

    public MemberLoadMapper(OrganizationStructureActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object s) {
        return Observable.fromIterable((List<Object>) activity.blackList)
                .flatMap(new UserInfoMapper(this, (String) Cache.get("CacheKey_USER_ENT_ID")))
                .toList()
                .flatMapObservable(new SetMemberListMapper(this));
    }
}
