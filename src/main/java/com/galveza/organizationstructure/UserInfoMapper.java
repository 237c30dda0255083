/*
 * Per-item step in MemberLoadMapper's chain. OrgColleaguesEntity items go through
 * UserInfoSubscriber, which may fill in a missing name. Any other item passes through unchanged as
 * a one-item stream, so list order and size are kept.
 */
package com.galveza.organizationstructure;

import com.altano.appresource.entity.OrgColleaguesEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class UserInfoMapper implements Function {

    public final MemberLoadMapper owner;
    public final String userEntId;

    public UserInfoMapper(MemberLoadMapper owner, String userEntId) {
        this.owner = owner;
        this.userEntId = userEntId;
    }

    @Override
    public Object apply(Object data) {
        if (data instanceof OrgColleaguesEntity) {
            final OrgColleaguesEntity entity = (OrgColleaguesEntity) data;
            return Observable.create(new UserInfoSubscriber(this, entity));
        }
        return Observable.just(data);
    }
}
